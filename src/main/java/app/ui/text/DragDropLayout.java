package app.ui.text;

import android.content.Context;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.core2.interaction.InteractionDelegate;

import java.util.HashMap;

/**
 * The main Layout we desire for dropping modules and other object onto.
 */
public class DragDropLayout extends FrameLayout {

    /** The interaction delegate responsible for firing a trigger. */
    public InteractionDelegate interactionDelegate;

	/** The View being dragged */
    public View draggedView;

    public DragDropLayout(Context context) {
		super(context);
        new HashMap<Integer, Boolean>();
        
		setupDragListener();
	}

    /** Ignores the given delegate. */
    public void setInteractionDelegate (InteractionDelegate interactionDelegate) {
    }

    public void setupDragListener() {
		setOnDragListener (new DragListener());
    }
    
	/** Handles a variety of drag-and-drop related events. */
    public class DragListener implements OnDragListener {
    	
        /**{@inheritDoc} */
        @Override
        public boolean onDrag (View view, DragEvent event) {
            switch (event.getAction()) {
                
            	case DragEvent.ACTION_DROP:
                	if(interactionDelegate !=null) {
                		// The delegate is not notified of the drop.
                	}
                    return true;

                case DragEvent.ACTION_DRAG_STARTED:
                	// Records the view receiving the event, which is this layout, not the dragged
                	// source.
                	draggedView = view;
                	
                    return true;

                case DragEvent.ACTION_DRAG_LOCATION:
                    //Ignores the event.
                    return true;

                case DragEvent.ACTION_DRAG_ENTERED:
                    return true;

                case DragEvent.ACTION_DRAG_EXITED:
                    return true;

                case DragEvent.ACTION_DRAG_ENDED:
                    return true;

                default:
                        Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
                        break;
            }
        return false;
        }
    }
}

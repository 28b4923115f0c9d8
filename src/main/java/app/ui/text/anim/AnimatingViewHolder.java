package app.ui.text.anim;

import com.drarerio.product.player.widget.AnimatingView;

import app.ui.text.AnimationType;

import java.util.ArrayList;

/**
 * The constructor keeps neither argument, so an instance holds no state.
 */
public class AnimatingViewHolder {

	/**
	 * Instantiates a new AnimatingViewHolder.
	 * 
	 * @param animatingView The animating view
	 * @param animationSequence The animation type
	 */
	public AnimatingViewHolder(AnimatingView animatingView, AnimationType animationSequence) {
		// The new list is not stored anywhere.
		new ArrayList<>();
	}
}

package app.gesture;

import app.transfer.ResultCallback;

/**
 * A PageCompletionListener delegates a page load result to a supplied callback and then optionally runs the
 * init script of the page currently shown by the slide view.
 * 
 */
public class PageCompletionListener implements ResultCallback<Object> {

    public final PageTransitionView slideView;
    public final ResultCallback<Object> delegate;
    /**
     * When true, the current page's init script runs once the delegate has been told.
     */
    public final boolean closeAfterLoad;
    
    public PageCompletionListener(PageTransitionView slideView, ResultCallback<Object> delegate, boolean runPageScript) {
        this.slideView = slideView;
        this.delegate = delegate;
        this.closeAfterLoad = runPageScript;
    }
    
    @Override
    public void accept(Object t) {
        
        // Execute the delegate.
        if( this.delegate != null ) {
            this.delegate.accept(t);
        }
        
        // Afterwards run the init script of the current page, if requested.
        final ScriptPageView pageView = this.slideView.currentPage;
        if( pageView != null && this.closeAfterLoad ) {
            pageView.runPageScript();
        }
    }
}

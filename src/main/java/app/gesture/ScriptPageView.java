/*
 * Builds and refreshes the views of one script page. initialize stores the host, parent and page,
 * then runs a PageLoadTask on the calling thread: it clears the views, loads page groups for some
 * page types, decodes the page's media, settles the background fields and calls populatePage
 * before notifying the completion callback. populatePage applies the background, then creates item
 * views and touch action overlays for each page group and then for the page itself. Item views are
 * cached per PageItem until resetViews clears the cache. Audio is started by startAudio and freed
 * by release, and seek and playback queries go to the parent transition view.
 */
package app.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.GestureDetectorCompat;

import com.pelneria.android.surge9.script.data.constant.CollectionViewActionType;
import com.pelneria.android.surge9.script.data.constant.MediaType;
import com.pelneria.android.surge9.script.data.constant.PageType;
import com.pelneria.android.surge9.script.data.constant.TransitionType;
import com.pelneria.android.surge9.script.data.model.Action;
import com.pelneria.android.surge9.script.data.model.Resource;
import com.pelneria.android.surge9.script.data.model.Script;
import com.pelneria.android.surge9.script.intepreter.Surge9FunctionProcedureEvaluator;
import com.pelneria.android.surge9.script.widget.PageItemScrollContainerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.drarerio.android.widget.GalleryIndicator;
import com.drarerio.product.player.data.model.FontAttr;
import com.drarerio.product.player.data.model.ScriptColor;
import com.drarerio.product.player.widget.AnimatingView;

import app.actions.ShowcaseStore;
import app.course.model.IndexedItem;
import app.course.model.Page;
import app.course.model.PageItem;
import app.course.model.Section;
import app.events.EvaluatorHolder;
import app.host.ScriptHost;
import app.quiz.model.Location2;
import com.swissvbs.asco.reinforce.R;
import app.transfer.ResultCallback;
import app.ui.text.DragDropLayout;
import app.ui.text.FontScalable;
import app.ui.text.TextHelper;

import net.rentarex.CollectionUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A view which renders the background, items, actions and audio of a script page.
 */
public class ScriptPageView extends DragDropLayout implements PageCallbacks, FontScalable, PlaybackController {

    /**
     * Log tag used when a page init script throws.
     */
    public static final String TAG = ScriptPageView.class.getSimpleName();
    
    public Page page;
    public float fontScale;
    public PageTransitionView slidePageView;
    /**
     * The latest load; onShow and onDetachedFromWindow check isDone to decide what to do with it.
     */
    public FutureTask<Object> loadTask;
    public ScriptHost store;
    public EvaluatorHolder actionContext;
    /**
     * Set by PageLoadTask only for page types with ordinal 1 or 2 and left unchanged for other
     * types; populatePage and the background fallback treat null like an empty list.
     */
    public ArrayList<IndexedItem> pageGroups = null;
    /**
     * Resolved by PageLoadTask from the page first and from the last page group for any still-null
     * color or media id; alpha comes only from the page.
     */
    public ScriptColor backgroundColor = null;
    public Float backgroundAlpha = null;
    public Long backgroundResourceId = null;
    /**
     * Created by populatePage the first time a background resource is found, then reused;
     * resetViews adds it back after removing all children.
     */
    public ImageView backgroundView;
    public ArrayList<PageItem> dragItems = null;
    public ArrayList<ArrayList<PageItem>> dropItems = null;
    /**
     * Allocated only in setupDragListener, and resetViews and createItemView use it without a null
     * check, so setupDragListener must have run before either.
     */
    public HashMap<PageItem, AnimatingView> itemViews;
    public MediaPlayer mediaPlayer;
    /**
     * Count of playable audio resources found by the last startAudio call, including resources
     * that were not played.
     */
    public int numAudioResources;
    /**
     * Text stored by setItems and executed by runSource.
     */
    public String scriptSource;
    
    public ScriptPageView(Context context) {
        super(context);
    }
    
    /**
     * A PageLoadTask loads the page groups and media of a page and then populates the page.
     *
     */
    public class PageLoadTask implements Callable<Object> {

        /**
         * Weak, so a pending task does not keep the completion callback reachable on its own; if
         * the callback has been collected, the load still completes without notifying anyone.
         */
        public final WeakReference<ResultCallback<Object>> callbackRef;

        public PageLoadTask(ResultCallback<Object> callback) {
            this.callbackRef = new WeakReference<ResultCallback<Object>>(callback);
        }

        /**
         * Runs on whichever thread runs the FutureTask; initialize runs it directly, so every view
         * change below happens on the caller's thread.
         */
        @Override
        public Object call() {
            // Reset the view state.
            ScriptPageView.this.resetViews();
            
            // Load page groups.
            switch (page.getType().ordinal()) {
                // The branch is chosen by the ordinal of the page type; ordinal 1 loads groups by
                // page id, ordinal 2 goes through the resource variant, and any other type loads
                // no groups.
                case 1: {
                    // The host must be a ShowcaseStore here and throughout this class, otherwise
                    // the cast throws ClassCastException.
                    ShowcaseStore showcaseStore = (ShowcaseStore) ScriptPageView.this.store;
                    long pageId = ScriptPageView.this.page.getId();
                    ScriptPageView.this.pageGroups = showcaseStore.loadPageGroups(pageId, showcaseStore.resource.getMedia());
                    break;
                }
                case 2: {
                    ShowcaseStore showcaseStore = (ShowcaseStore) ScriptPageView.this.store;
                    long pageId = ScriptPageView.this.page.getId();
                    ScriptPageView.this.pageGroups = showcaseStore.loadPageGroupsForResource(pageId, showcaseStore.resource.getMedia());
                    break;
                }
            }
            
            // Preload the page's media into the image cache.
            {
                // The page is used through its Section type, the same type populateItems accepts
                // for pages and groups.
                Section pageOrGroup = ScriptPageView.this.page;
                if( pageOrGroup != null ) {
                    // Each non-null media id is resolved to a resource and a file and decoded
                    // synchronously with default options; null ids, unknown resources and missing
                    // files are skipped, and the returned bitmap is not kept.
                    for( Long resourceId : pageOrGroup.getMediaIds()) {
                        if( resourceId != null ) {
                            Resource resource = ((ShowcaseStore) ScriptPageView.this.store).getResource(resourceId);
                            if( resource != null ) {
                                File resourceFile = ((ShowcaseStore) ScriptPageView.this.store).getResourceFile(ScriptPageView.this.getContext(), resource);
                                if( resourceFile != null ) {
                                    ImageLoader.getInstance().loadImageSync(Uri.fromFile(resourceFile).toString(), (ImageSize) null, (DisplayImageOptions) null);
                                }
                            }
                        }
                    }
                    
                    // Alpha is taken only together with a color, so a page with an alpha but no
                    // color keeps whatever alpha the field already held.
                    if( page.getBackground() != null ) {
                        backgroundColor = page.getBackground();
                        backgroundAlpha = page.getBackgroundAlpha();
                    }
                    if( pageOrGroup.getBackgroundMediaId() != null ) {
                        backgroundResourceId = pageOrGroup.getBackgroundMediaId();
                    }
                }
            }
            
            // Fall back to the background of the last page group where the page sets none.
            if( (backgroundColor == null || backgroundResourceId == null) && !CollectionUtils.isEmpty(pageGroups) ) {
                // Only the last group is consulted; with three groups, the group at index 2
                // supplies a missing color or media id, while each field already set by the page
                // is kept.
                IndexedItem pageGroup = pageGroups.get(pageGroups.size() - 1);
                if( backgroundColor == null ) {
                    backgroundColor = pageGroup.getBackground();
                }
                if( backgroundResourceId == null ) {
                    backgroundResourceId = pageGroup.getBackgroundMediaId();
                }
            }
            
            // populatePage reads pageGroups and the background fields resolved above, so it has to
            // come after them.
            populatePage();
            
            // Notify the caller once the page is fully configured.
            final ResultCallback<Object> callback = callbackRef.get();
            // The callback runs inside call(), before the FutureTask counts as done.
            if( callback != null ) {
                callback.accept(null);
            }
            return null;
        }
    }

    @Override
    public void onShow() {
        // Run a pending load, or rebuild the views from the already loaded data.
        if ((this.loadTask != null) && !this.loadTask.isDone()) {
            this.loadTask.cancel(true);
            this.loadTask.run();
        } else {
            // resetViews clears the item view cache, so populatePage builds fresh views instead of
            // getting cached ones back from createItemView.
            resetViews();
            populatePage();
        }
    }
    
    @Override
    public boolean isPaused() {
        // False when no parent transition view is set.
        return this.slidePageView != null && this.slidePageView.isPaused();
    }

    @Override
    public void onHide() {
        // actionContext is created in initialize, so onHide must not be called before initialize.
        this.actionContext.setScript(null);
        this.runPageScript();
    }

    /**
     * Stops playback if active, frees the player and sets it to null, which lets startAudio create
     * a new one; a second call finds null and returns.
     */
    @Override
    public void release() {
        if( mediaPlayer != null ) {
            if( mediaPlayer.isPlaying() ) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Besides the parent setup, resets fontScale to 1 and replaces the item view cache, dropping
     * any cached views without removing them from the layout.
     */
    @Override
    public void setupDragListener() {
        super.setupDragListener();

        fontScale = 1.0f;
        itemViews = new HashMap<PageItem, AnimatingView>();
    }

    /**
     * Initializes supplied members of this instance for use and populates the content view of this component with subviews for the current page. 
     *
     * @param store store of data required for initialization
     * @param parent slide page view hosting this page
     * @param page page to display view for
     */
    public void initialize(ScriptHost store, PageTransitionView parent, Page page, float fontScale, ResultCallback<Object> completed) {
        
        this.store = store;
        this.slidePageView = parent;
        this.page = page;
        this.fontScale = fontScale;
        
        // A new EvaluatorHolder per initialize ties this view and page to the scripts, actions and
        // containers created during the load.
        this.actionContext = new EvaluatorHolder(this, page);
        this.actionContext.setScript(null);

        // The task runs synchronously, so the completion callback fires before initialize returns.
        loadTask = new FutureTask<Object>(new PageLoadTask(completed));
        loadTask.run();
    }
    
    /**
     * Clears all subviews from this container.
     */
    public void resetViews() {
        // Removing all children also drops item views and action overlays, and clearing itemViews
        // keeps the cache in step with that.
        removeAllViews();
        itemViews.clear();
        
        // Readd the background (it was previously removed)
        if( backgroundView != null ) {
            addView(backgroundView);
        }
    }
    
    /**
     * Displays the background and the subviews of the current page.
     */
    public final void populatePage() {
        // Without a page there is nothing to populate, for example before initialize has run.
        if( page == null ) {
            return;
        }

        // Load the background.
        final ScriptColor pageBackgroundColor = backgroundColor;
        // Local copies fix the values passed to the image listener, which may run after the fields
        // change.
        final Float pageBackgroundAlpha = backgroundAlpha;
        final Long pageBackgroundResourceId = backgroundResourceId;
        // The view background becomes transparent and the old image is hidden, so the previous
        // background does not show while the new one is applied.
        setBackgroundColor(Color.TRANSPARENT);
        if( backgroundView != null ) {
            backgroundView.setAlpha(0.0f);
        }
        // A background id with a known resource shows the image and lets the listener apply color
        // and alpha; an unknown resource or no id applies color and alpha directly.
        if( pageBackgroundResourceId != null ) {
            Resource resource = ((ShowcaseStore) this.store).getResource(pageBackgroundResourceId);
            if( resource != null ) {
                if( backgroundView == null ) {
                    backgroundView = new ImageView(this.getContext());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    backgroundView.setLayoutParams(params);
                    backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
                    addView(backgroundView);
                } else {
                    // On reuse the old image is cleared before the new one loads.
                    backgroundView.setImageDrawable(null);
                }
                final File backgroundFile = ((ShowcaseStore) this.store).getResourceFile(this.getContext(), resource);
                // With no file, neither image nor color is applied here, so the page stays
                // transparent.
                if( backgroundFile != null ) {
                    String imageUri = Uri.fromFile(backgroundFile).toString();
                    ImageLoader.getInstance().displayImage(imageUri, backgroundView, new BackgroundImageListener(pageBackgroundColor, pageBackgroundAlpha));
                }
            } else {
                updateBackground(pageBackgroundColor, pageBackgroundAlpha);
            }
        } else {
            updateBackground(pageBackgroundColor, pageBackgroundAlpha);
        }
        
        // Group items and actions are added before the page's own, with groups in list order.
        if( !CollectionUtils.isEmpty(this.pageGroups) ) {
            for( IndexedItem pageGroup : this.pageGroups ) {
                populateItems(pageGroup);
            }
        }
        populateItems(this.page);
    }
        
    /**
     * Populates the subviews for a page or page group.
     */
    public final void populateItems(Section groupOrPage) {
        
        // Items are created before actions, so the action overlays bound to this view are added
        // after the item views.
        if( !CollectionUtils.isEmpty(groupOrPage.getItems())) {
            for( PageItem item : groupOrPage.getItems()) {
                createItemView(item);
            }
        }
        
        if( !CollectionUtils.isEmpty(groupOrPage.getActions()) ) {
            for( Action action : groupOrPage.getActions()) {
                ScriptPageView.bindAction(this.store, this.slidePageView, action, this, this.actionContext);
            }
        }
    }
    
    /**
     * Runs only when the page has an init script with non-empty text; exceptions from the
     * interpreter are logged and swallowed, so callers such as onHide and PageCompletionListener
     * carry on.
     */
    public void runPageScript() {
        if( this.page != null && this.page.getInitScript() != null && !TextUtils.isEmpty(this.page.getInitScript().getScriptText() )  ){
        	try {
        		page.getInitScript().execute(getContext(), actionContext);
        	}
        	catch ( Exception e) {
        		Log.e( TAG, "Error while interpreting.", e);
        	}
        }
	}
    
    /**
     * Builds a Script from the text stored by setItems; unlike runPageScript, any exception
     * reaches the caller.
     */
    public void runSource() {
        new Script(scriptSource).execute(getContext(), actionContext);
    }

    /**
     * Runs the given script against this page's actionContext; exceptions are not caught.
     */
    public void runScript(Script script) {
        script.execute(getContext(), actionContext);
    }

    /**
     * Applies the captured color and alpha when the background image loads, fails or is cancelled,
     * so the color is set even when the image never appears.
     */
    public class BackgroundImageListener implements ImageLoadingListener {

        public ScriptColor color;
        public Float alpha;
        
        public BackgroundImageListener(ScriptColor color, Float alpha) {
            this.color = color;
            this.alpha = alpha;
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            ScriptPageView.applyBackground(ScriptPageView.this, this.color, this.alpha);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            ScriptPageView.applyBackground(ScriptPageView.this, this.color, this.alpha);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The image's alpha, zeroed in populatePage, is restored only while the image view has
            // a parent; without a page alpha it becomes fully opaque.
            if( view != null && view.getParent() != null ) {
                view.setAlpha(this.alpha != null ? this.alpha.floatValue() : 1.0f);
            }
            // nb: ensures background color is updated correctly
            ScriptPageView.applyBackground(ScriptPageView.this, this.color, this.alpha);
        }
    }
    
    /**
     * Apply the desired background using the specified color and alpha values.
     *
     * @param color apply background color (optional)
     * @param alpha apply background alpha (optional)
     */
    public static void applyBackground(ScriptPageView pageView, ScriptColor color, Float alpha) {
        pageView.updateBackground(color, alpha);
    }
    
    /**
     * Updates the display background of this slideView.
     *
     * @param backgroundColor background color (optional)
     * @param backgroundAlpha background alpha (optional)
     */
    public final void updateBackground(ScriptColor backgroundColor, Float backgroundAlpha) {

        // A page without a parent skips the update and keeps its current background.
        if( this.getParent() == null )
        {
            return;
        }

        if( backgroundColor != null ) {
            // Alpha defaults to 1 and replaces the color's own alpha; for example alpha 0.5 gives
            // round(127.5) = 128.
            final float alpha = backgroundAlpha != null ? backgroundAlpha.floatValue() : 1.0f;
            final int alphaInt = Math.round(255 * alpha);
            int color = ColorUtils.setAlphaComponent(backgroundColor.getColorValue(), alphaInt);
            this.setBackgroundColor(color);
        } else {
            // No color gives an opaque white background.
            this.setBackgroundColor(Color.WHITE);
        }
    }
    
    /**
     * Returns the cached view for an item if there is one; otherwise builds a view by the ordinal
     * of the item type, adds it to this layout, applies alpha and action and caches it. A type
     * matching no case returns null and is not cached, so it is tried again on every call.
     */
    public AnimatingView createItemView(PageItem pageItem) {
        
        final Context context = this.getContext();
        ScriptHost store = this.store;
        PageTransitionView slideView = this.slidePageView;
        PageType pageType = this.page.getPageType();
        float fontScale = this.fontScale;
        EvaluatorHolder actionContext = this.actionContext;
        final AnimatingView itemView = this.itemViews.get(pageItem);
        if( itemView == null ) {
            AnimatingView pageItemView = null;
            switch( pageItem.getType().ordinal() ) {
                case 1: {
                    String text = pageItem.getText();
                    FontAttr fontAttr = pageItem.getFontAttr();
                    // Width and height are truncated to int, so 120.7 becomes 120; the image case
                    // truncates the same way with intValue.
                    pageItemView = TextHelper.addTextOverlay(context, this, text, ((ShowcaseStore) store).resolveFontAttr(fontAttr), pageItem.getX(), pageItem.getY(), (int) pageItem.getWidth().floatValue(), (int) pageItem.getHeight().floatValue(), fontScale);
                    break;
                }
                case 5: {
                    pageItemView = TextHelper.addShapeOverlay(context, this, pageItem.getX(), pageItem.getY(), (int) pageItem.getWidth().floatValue(), (int) pageItem.getHeight().floatValue());
                    break;
                }
                case 2: {
                    long imageId = pageItem.getMediaId();
                    ShowcaseStore showcaseStore = (ShowcaseStore) store;
                    Resource imageResource = showcaseStore.getResource(imageId);
                    File imageFile = showcaseStore.getResourceFile(context, imageResource);
                    pageItemView = TextHelper.addImageOverlay(context, this, imageFile, pageItem.getX(), pageItem.getY(), pageItem.getWidth().intValue(), pageItem.getHeight().intValue());
                    break;
                }
                case 4: {
                    PageItemScrollContainerView container = new PageItemScrollContainerView(context);
                    float containerX = pageItem.getX();
                    float containerY = pageItem.getY();
                    int containerWidth = (int)pageItem.getWidth().floatValue();
                    int containerHeight = (int)pageItem.getHeight().floatValue();
                    
                    // Expand the container into the item's edge region, depending on the scroll mode.
                    switch( pageItem.getScrollMode().ordinal() ) {
                        // With an edge dimension of 10, a container 200 high at y 50 becomes 220
                        // high at y 40, extending equally above and below; the other mode widens
                        // the container the same way.
                        case 1:
                            containerHeight += (2.0f * pageItem.getScaledEdgeDim(pageType));
                            containerY -= pageItem.getScaledEdgeDim(pageType);
                            break;
                        case 2:
                            containerWidth += (2.0f * pageItem.getScaledEdgeDim(pageType));
                            containerX -= pageItem.getScaledEdgeDim(pageType);
                            break;
                    }
                    
                    // Add the container.
                    this.addView(container, containerWidth, containerHeight);
                    // Size, translation and a top-left pivot place the container at the item's
                    // position and make any scaling grow from that corner.
                    container.setHeight(containerHeight);
                    container.setWidth(containerWidth);
                    container.setTranslationX(containerX);
                    container.setTranslationY(containerY);
                    container.setPivotX(0);
                    container.setPivotY(0);
                    
                    GalleryIndicator indicator = null;
                    // A null page-dots flag counts as false.
                    if( pageItem.getPageDots() != null && pageItem.getPageDots() ) {
                        // Position the indicator below the container.
                        FrameLayout wrapper = new FrameLayout(context);
                        // The wrapper is as wide as the container and sits right below its bottom
                        // edge, so the centered indicator lines up under it.
                        this.addView(wrapper, containerWidth, LayoutParams.WRAP_CONTENT);
                        wrapper.setTranslationX(containerX);
                        wrapper.setTranslationY(containerY + containerHeight);
                        wrapper.setPivotX(0);
                        wrapper.setPivotY(0);
                            
                        indicator = new GalleryIndicator(context, null, R.attr.surge9ScriptGalleryIndicatorStyle);
                        // Each dot uses the item's color when it has a hex string, otherwise the
                        // fallback color resource.
                        indicator.setNormalStateDrawable(createDotDrawable(this.getContext(), pageItem.getDotsColor(), ContextCompat.getColor(context, R.color.dot_normal_fallback)));
                        indicator.setSelectedStateDrawable(createDotDrawable(this.getContext(), pageItem.getDotsCurrentColor(), ContextCompat.getColor(context, R.color.dot_selected_fallback)));
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(containerWidth, LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        wrapper.addView(indicator, params);
                    }
                    
                    // The indicator is null when no page dots are requested.
                    container.setupView(store, actionContext, slideView, pageType, pageItem, fontScale, indicator);
                    pageItemView = container;
                    break;
                }
                case 3: {
                    PageCollectionView container = new PageCollectionView(context);
                    int width = (int) pageItem.getWidth().floatValue();
                    int height = (int) pageItem.getHeight().floatValue();
                    this.addView(container, new FrameLayout.LayoutParams(width, height));
                    container.setHeight(height);
                    container.setWidth(width);
                    container.setTranslationX(pageItem.getX());
                    container.setTranslationY(pageItem.getY());
                    container.setPivotX(0);
                    container.setPivotY(0);
                    container.layoutCollection(store, pageItem, fontScale, slideView);
                    pageItemView = container;
                    break;
                }
            }
            
            // Add common setup and cache, as appropriate.
            if( pageItemView != null ) {
                if( pageItem.getAlpha() != null ) {
                    pageItemView.setAlpha(pageItem.getAlpha());
                }
                if( pageItem.getAction() != null ) {
                    Action action = pageItem.getAction();
                    
                    // A page action covers the whole item view.
                    if( CollectionViewActionType.PageAction.equals(action.getAction()) ) {
                        // The shared Action object is changed in place; a 300 by 200 item gets an
                        // action at 0,0 sized 300 by 200, measured inside the item view because
                        // that view is the parent passed to bindAction.
                        action.setX(0);
                        action.setY(0);
                        action.setWidth(pageItem.getWidth());
                        action.setHeight(pageItem.getHeight());
                    }
                    
                    bindAction(store, slideView, action, pageItemView, actionContext);
                }
                // Caching here makes later calls for the same item, such as from setDragDropState,
                // return this view.
                this.itemViews.put(pageItem, pageItemView);
            }
            return pageItemView;
        } else {
            return itemView;
        }
    }

    /**
     * Adds an ActionTouchLayout to parent, sized and offset from the action's width, height, x and
     * y, with a handler that runs the tap or long press script only for PageAction actions that
     * carry that script and returns false otherwise.
     */
    public static <PV extends ViewGroup> void bindAction(
        final ScriptHost store, final PageTransitionView slideView,
        final Action action, PV parent, final EvaluatorHolder evalHolder) {

        ActionTouchLayout.ActionHandler handler = new ActionTouchLayout.ActionHandler(slideView) {

            @Override
            public boolean handleTap(ActionTouchLayout view, Action action) {
                if( action.getAction() == CollectionViewActionType.PageAction && action.getScripts() != null && action.getScripts().getTapScript() != null  ) {
                    action.getScripts().getTapScript().execute(view.getContext(), evalHolder);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean handleLongPress(ActionTouchLayout view, Action action) {
                if( action.getAction() == CollectionViewActionType.PageAction && action.getScripts() != null && action.getScripts().getLongPressScript() != null  ) {
                    action.getScripts().getLongPressScript().execute(view.getContext(), evalHolder);
                    return true;
                } else {
                    return false;
                }
            }
        };
        
        // The handler also gets the transition view, host and evaluator through its fields.
        handler.page = slideView;
        handler.scriptHost = store;
        handler.scriptInput = evalHolder;
        ActionTouchLayout actionView = new ActionTouchLayout(parent.getContext());
        actionView.action = action;
        actionView.handler = handler;
        // The view is added first because getLayoutParams is read next, and addView gives it
        // default layout params that are then resized.
        parent.addView(actionView);
        ViewGroup.LayoutParams params = actionView.getLayoutParams();
        // Size is rounded to whole pixels, so 99.5 becomes 100.
        params.width = Math.round(action.getWidth().floatValue());
        params.height = Math.round(action.getHeight().floatValue());
        // The x and y offsets are applied only when the parent's params support margins.
        if( params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)params).setMargins(Math.round(action.getX()), Math.round(action.getY()), 0, 0);
        }
        actionView.setLayoutParams(params);

        // Set up gesture detection for the action view.
        if( actionView.action != null && actionView.handler != null ) {
            // The detector gets a new Handler for the current thread's looper, so bindAction must
            // run on a thread with a looper; the same listener also handles double taps.
            ContentGestureListener gestureListener = new ContentGestureListener(actionView);
            actionView.gestureDetector = new GestureDetectorCompat(actionView.getContext(), gestureListener, new Handler());
            actionView.gestureDetector.setOnDoubleTapListener(gestureListener);
        }
    }
    
    @Override
    public void onDetachedFromWindow() {
        // An unfinished load is cancelled with interruption, then views and cache are cleared
        // before the superclass detach.
        if ((this.loadTask != null) && !this.loadTask.isDone()) {
            this.loadTask.cancel(true);
        }
        this.resetViews();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isPlaying() {
        // False when no parent transition view is set.
        return this.slidePageView != null && this.slidePageView.isPlaying();
    }
    
    public ArrayList<PageItem> getDragItems() {
    	return dragItems;
    }
    
    public ArrayList<ArrayList<PageItem>> getDropItems() {
    	return dropItems;
    }

    public PageTransitionView getSlidePageView() {
        return slidePageView;
    }

    public ScriptHost getStore() {
        return store;
    }
    
    /**
     * Stores the drag and drop item lists and the script source later read by setDragDropState and
     * runSource.
     */
    public void setItems(ArrayList<PageItem> dragItems, ArrayList<ArrayList<PageItem>> dropItems, String scriptSource) {
    	this.dragItems = dragItems;
    	this.dropItems = dropItems;
    	this.scriptSource = scriptSource;
    }
    
    /**
     * Pairs elements with dragItems by index, so element 0 positions dragItems[0], and dragItems
     * needs at least as many entries as elements. Each item view is built or taken from the cache,
     * marked as dropped at the element's location id and animated toward its x and y.
     */
    public void setDragDropState(ArrayList<Location2> elements) {
    	for (int i = 0; i < elements.size(); i++){
    		AnimatingView itemView = this.createItemView(dragItems.get(i));
    		if (itemView != null) {
    			itemView.setDroppedOutlet(elements.get(i).getLocationId());
	    		Surge9FunctionProcedureEvaluator.addAnimatorForMovement(itemView, 350l, 0, (float) elements.get(i).getX(), (float) elements.get(i).getY(), 0l);
    		}
    	}
    }
    
    /**
     * Sets the scale factor to apply to font sizes.
     * 
     * @param fontScale font scale factor
     */
    @Override
    public void setFontScale(float fontScale) {
        // Only a changed scale is stored and passed to cached item views that implement
        // FontScalable; views created later get fontScale in createItemView.
        if (this.fontScale != fontScale) {
            this.fontScale = fontScale;
            if (this.itemViews != null) {
                 for ( AnimatingView itemView : this.itemViews.values()) {
                    if( itemView instanceof FontScalable) {
                        ((FontScalable) itemView).setFontScale(this.fontScale);
                    }
                }
            }
        }
    }

    @Override
    public boolean seekWithTransition(long durationMillis, TransitionType transitionType) {
        // False when no parent is set; otherwise the parent's result.
        return (this.slidePageView != null) && this.slidePageView.seekWithTransition(durationMillis, transitionType);
    }

    @Override
    public boolean seek(long durationMillis) {
        // False when no parent is set; otherwise the parent's result.
        return (this.slidePageView != null) && this.slidePageView.seek(durationMillis);
    }
    
    public int getNumAudioResources() {
        return numAudioResources;
    }
    
    public void startAudio() {
        // Audio is started once; call release before starting again. A view with no page has none.
        if( mediaPlayer != null || page == null ) {
            return;
        }
        
        // The count restarts on each call; background audio and action audio both add to it.
        numAudioResources = 0;
        
        Resource resource;
        File resourceFile;
        
        // Background audio is counted whenever the resource has playable media, but plays only if
        // its file exists and MediaPlayer.create returns a player.
        if( page.getBackgroundAudioId() != null ) {
            resource = ((ShowcaseStore) store).getResource(page.getBackgroundAudioId().intValue());
            if( resource != null && resource.hasPlayableMedia() ) {
                numAudioResources++;
                resourceFile = ((ShowcaseStore) store).getResourceFile(getContext(), resource);
                if( resourceFile != null && resourceFile.exists() ) {
                    Uri uri = Uri.fromFile(resourceFile);
                    mediaPlayer = MediaPlayer.create(getContext(), uri);
                    if( mediaPlayer != null ) {
                        mediaPlayer.start();
                    }
                }
            }
        }
        
        // Action audio plays only when exactly one audio resource was counted in total: a page
        // with background audio and one action audio counts 2 and plays no action audio, while a
        // page with just one action audio plays it.
        if( page.getActions() != null ) {
            ArrayList<Resource> audioResources = new ArrayList<Resource>();
            for( Action action : page.getActions()) {
                if( action.getMediaDic() != null ) {
                    resource = ((ShowcaseStore) store).getResource(action.getMediaDic().getId());
                    // Only resources of the Audio media type with playable media are counted.
                    if( resource != null && resource.getType() == MediaType.Audio && resource.hasPlayableMedia() ) {
                        numAudioResources++;
                        audioResources.add(resource);
                    }
                }
            }
            if( numAudioResources == audioResources.size() && audioResources.size() == 1 ) {
                resource = audioResources.get(0);
                resourceFile = ((ShowcaseStore) store).getResourceFile(getContext(), resource);
                if( resourceFile != null && resourceFile.exists() ) {
                    Uri uri = Uri.fromFile(resourceFile);
                    mediaPlayer = MediaPlayer.create(getContext(), uri);
                    if( mediaPlayer != null ) {
                        mediaPlayer.start();
                    }
                }
            }
        }
    }

    public boolean isAudioPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
    
    /**
     * Pausing keeps the player, and startAudio returns early while a player exists, so startAudio
     * does not restart a paused player.
     */
    public void pauseAudio() {
        if( mediaPlayer != null && mediaPlayer.isPlaying() ) {
            mediaPlayer.pause();
        }
    }

    /**
     * Builds a circular dot sized by the quarter spacing dimension inside a LayerDrawable, inset
     * horizontally by half that size and vertically by one density unit; with edgeDim 8 and
     * density 2, margin is 4 and padding is 2.
     */
    public static Drawable createDotDrawable(Context context, ScriptColor dotColor, int defaultColor) {
        final int edgeDim = context.getResources().getDimensionPixelSize(R.dimen.space_quarter);
        // One density unit rounded up to whole pixels, so density 1.5 gives 2.
        final int padding = (int) Math.ceil(1.0f * context.getResources().getDisplayMetrics().density);
        final int margin = (int) Math.ceil(1.0f * edgeDim / 2);

        // create circle shape with specified color
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(new OvalShape());
        shapeDrawable.setIntrinsicWidth(edgeDim);
        shapeDrawable.setIntrinsicHeight(edgeDim);
        shapeDrawable.setPadding(margin, padding, margin, padding);
        // A null color, or one with an empty hex string, falls back to defaultColor.
        if (dotColor == null || TextUtils.isEmpty(dotColor.getHexString())) {
            shapeDrawable.getPaint().setColor(defaultColor);
        } else {
            shapeDrawable.getPaint().setColor(dotColor.getColorValue());
        }

        // layer circle in drawable using specified margin
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
                shapeDrawable
        });
        layerDrawable.setLayerInset(0, margin, padding, margin, padding);
        return layerDrawable;
    }

}

/*
 * Builds a scrollable grid of menu entries for one collection page item. It picks a horizontal or
 * vertical scroll container and sizes icons and titles from the collection style and image size.
 * It derives cell spacing and row or column counts with the compute helpers, then inflates one
 * menu per module resource that the store resolves. Tapping an entry releases the given transition
 * view and opens the resource through the host. Title views are remembered so setFontScale can
 * reapply fonts later, and the host must be a ShowcaseStore.
 */
package app.gesture;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelneria.android.surge9.script.data.constant.CollectionStyle;
import com.pelneria.android.surge9.script.data.constant.MediaType;
import com.pelneria.android.surge9.script.data.model.Resource;
import com.drarerio.product.player.widget.AnimatingView;

import com.swissvbs.asco.reinforce.R;
import app.actions.ShowcaseStore;
import app.course.model.MediaRef;
import app.course.model.Module;
import app.course.model.PageItem;
import app.host.ScriptHost;
import app.ui.text.FontScalable;
import app.ui.text.TextHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PageCollectionView extends AnimatingView implements FontScalable {

	/**
	 * Stored on each layout pass and read again at click time, so clicks use the host from the
	 * most recent layoutCollection call.
	 */
	public ScriptHost host;

	public final HashMap<PageItem, TextView> textViews = new HashMap<PageItem, TextView>();

	/**
	 * Iterated by setFontScale to reapply each title's font attributes.
	 */
	private final HashMap<TextView, PageItem> titleItems = new HashMap<TextView, PageItem>();

	public PageCollectionView(Context context) {
		super(context);
	}

	public void layoutCollection(ScriptHost host, PageItem collection, float ratio, final PageTransitionView monitor) {
		this.host = host;

		// Vertical style adds 55 px to this view's height; the grid and scroll view get the same
		// extra height further down.
		if(CollectionStyle.Vertical.equals(collection.getCollectionStyle())) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
			lp.height +=55;
			setLayoutParams(lp);
		}

		FrameLayout scroll = null;
		// layout scroll view using layout type and collection size
		switch (collection.getLayout()) {
		case HorizontalList:
			scroll = new HorizontalScrollView(getContext());
			addView(scroll, collection.getWidth().intValue(), collection.getHeight().intValue());
			break;
		case VerticalList:
			scroll = new ScrollView(getContext());
			addView(scroll, collection.getWidth().intValue(), collection.getHeight().intValue());
			break;
		}

		scroll.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		scroll.setScrollBarSize(4);

		// create collection
		android.widget.GridLayout coll = new android.widget.GridLayout(getContext());

		// add collection view with full size; scroll view will show a portion
		scroll.addView(coll, collection.getWidth().intValue(), collection.getHeight().intValue());
		coll.setClipChildren(false);
		coll.setClipToPadding(false);

		// default collection padding
		final int defaultPadding = 10;

		// query store for collection by id
		long collectionId = collection.getCollectionId();
		// The cast requires the host to be a ShowcaseStore; an unknown id yields null, which means
		// zero items and no menus.
		Module module = ((ShowcaseStore) host).modules.get(collectionId, null);

		// determine menu icon size
        int defixonSize = collection.getImageSize() == null ? 100	: collection.getImageSize();
		// Icon box and image sizes depend on style; with the default 100, Vertical gives a 100x100
		// box, a 65x65 image and a 65-wide wrap-height title, while other styles give a 200x100
		// box, a 90x90 image and a 90x90 title (200 - 90 - 20).
		int                     ivWidth	= CollectionStyle.Vertical.equals(collection.getCollectionStyle())
												? defixonSize
												: 2 * defixonSize;
		int                     ivHeight = CollectionStyle.Vertical.equals(collection.getCollectionStyle())
													? defixonSize
													: defixonSize;

		int                     ivSrcWidth	  = CollectionStyle.Vertical.equals(collection.getCollectionStyle())
													 ? defixonSize - 25 - 10
													 : ivWidth / 2 - 10;
		int                     ivSrcHeight   = CollectionStyle.Vertical.equals(collection.getCollectionStyle())
													 ? ivSrcWidth
													 : ivSrcWidth;

		int                     txtViewWidth  = CollectionStyle.Vertical.equals(collection.getCollectionStyle())
													 ? ivSrcWidth
													 : ivWidth - ivSrcWidth - 20;
		int                     txtViewHeight = CollectionStyle.Vertical.equals(collection.getCollectionStyle())
													 ? ViewGroup.LayoutParams.WRAP_CONTENT
													 : ivSrcHeight;
		// amount of menu items
		int                     count         = (module == null) ? 0                                      : module
				.getResources().size();

		// determine maximum content size
		float   width = collection.getWidth() - (defaultPadding * 2);
		float   height = collection.getHeight() - (defaultPadding * 2);

		// default menu width and height; grid will stretch accordingly
		float   minSpacing = collection.getSpacing();
		// The first spacing estimate is extent divided by item count minus the icon size, e.g. 500
		// wide with 5 items gives 100 - 100 = 0; the branches below raise it to at least the
		// collection spacing and copy it to the other axis.
		float   cellWidth = collection.getWidth() / (float) count - defixonSize;
		float   cellHeight = collection.getHeight() / (float) count - defixonSize;

		// check if fill size must be used
		if (collection.getHeight() >= collection.getWidth()) {
			// fit height
			if (minSpacing > cellHeight)
				cellHeight = minSpacing;
			cellWidth = cellHeight;
		}
		else if (collection.getHeight() < collection.getWidth()) {
			// fit width
			if (minSpacing > cellWidth)
				cellWidth = minSpacing;
			cellHeight = cellWidth;
		}

		// determine grid view size based on layout
		float   gridWidth = collection.getWidth();
		float   gridHeight = collection.getHeight();

		// reconstruct grid view to fit menu items based on layout
		switch (collection.getLayout()) {
		// A horizontal list fills columns top to bottom with a fixed row count, so items flow
		// sideways inside the horizontal scroll.
		case HorizontalList:
			// horizontal collection should be height-limited
			coll.setOrientation(LinearLayout.VERTICAL);
			// Rows that fit the padded height, e.g. height 280, icon 100, spacing 20: (280 + 20) /
			// 120 = 2 rows.
			int        rowCount = computeColumnCount(height, ivHeight, cellHeight);
			coll.setRowCount(rowCount);

			// align cells and update cell height
			int spacing = computeSpacing(rowCount, height, ivHeight);
			if (spacing > cellHeight)
				cellHeight = spacing;

			// update grid size
			gridHeight = computeExtent(rowCount, ivHeight, cellHeight);
			break;

		// Mirrors the horizontal case: a fixed column count, with rows growing downward in the
		// vertical scroll.
		case VerticalList:
			// vertical collection should be width-limited
			coll.setOrientation(LinearLayout.HORIZONTAL);
			int        columnCount = computeColumnCount(width, ivWidth, cellWidth);
			coll.setColumnCount(columnCount);

			// align cells and update cell width
			spacing = computeSpacing(columnCount, width, ivWidth);
			if (spacing > cellWidth)
				cellWidth = spacing;

			// update grid size
			gridWidth = computeExtent(columnCount, ivWidth, cellWidth);
			break;
		}

		// create margin for views in grid
		int marginHorizontal = Math.round((cellWidth / 2.0f));
		int marginVertical = Math.round((cellHeight / 2.0f));

		int txViewMarginLeft = 0;
		int txViewMarginTop = 0;
		int txGravity = Gravity.LEFT;
		if(CollectionStyle.Vertical.equals(collection.getCollectionStyle())) {
			txViewMarginLeft = (ivWidth - ivSrcWidth)/ 2;
			txViewMarginTop = 10;
			txGravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		}
		else {
			txViewMarginLeft = 10;
			txViewMarginTop = (ivHeight - ivSrcHeight) /2;
			txGravity = Gravity.CENTER_VERTICAL  | Gravity.START;
		}

		// align collection with spacing
		int collPaddingHorizontal = Math.min(defaultPadding - marginHorizontal, defaultPadding);
		int collPaddingVertical = Math.min(defaultPadding - marginVertical, defaultPadding);

		// update padding on collection view
		coll.setPadding(collPaddingHorizontal, collPaddingVertical, collPaddingHorizontal, collPaddingVertical);

		// update grid view and scroll view size
		ViewGroup.MarginLayoutParams collLayoutParams = (ViewGroup.MarginLayoutParams) coll.getLayoutParams();
		ViewGroup.LayoutParams scrollLayoutParams = scroll.getLayoutParams();

		// A grid narrower than the collection shrinks the scroll view to match and is centred by
		// translation, e.g. 600 wide with a 501 grid shifts by 49.5.
		if (gridWidth < collection.getWidth()) {
			collLayoutParams.width = Math.round(gridWidth);
			scrollLayoutParams.width = collLayoutParams.width;
			scroll.setTranslationX((collection.getWidth() - gridWidth) / 2.0f);
		}

		if (gridHeight < collection.getHeight()) {
			collLayoutParams.height = Math.round(gridHeight);
			scrollLayoutParams.height = collLayoutParams.height;
			scroll.setTranslationY((collection.getHeight() - gridHeight) / 2.0f);
		}
		if(CollectionStyle.Vertical.equals(collection.getCollectionStyle())) {
			collLayoutParams.height +=55;
			scrollLayoutParams.height +=55;
		}
		coll.setLayoutParams(collLayoutParams);
		scroll.setLayoutParams(scrollLayoutParams);

		// inflate layouts
		LayoutInflater inflater = LayoutInflater.from(getContext());

		// compute menu item size
		int menuCellWidth = Math.round(ivWidth + cellWidth);
		int menuCellHeight = Math.round(ivHeight + cellHeight);
		if (module != null) {

            // process all module items (resources)
            for (MediaRef item : module.getResources()) {
                long resourceId = item.getMediaId();
                Resource resource = ((ShowcaseStore) host).getResource(resourceId);
                // Media ids missing from the store are skipped, so fewer menus than resources may
                // appear.
                if (resource == null) continue;

                // inflate collection item as menu
                LinearLayout menu = (LinearLayout) inflater.inflate(R.layout.list_item_page_collection_menu, coll, false);
                if(CollectionStyle.Vertical.equals(collection.getCollectionStyle())) {
                    menu.setOrientation(LinearLayout.VERTICAL);
					menu.setClipChildren(false);
					menu.setClipToPadding(false);
                }
                else {
                    menu.setOrientation(LinearLayout.HORIZONTAL);
                }
                coll.addView(menu, menuCellWidth, menuCellHeight);
                menu.setPadding(marginHorizontal, marginVertical, marginHorizontal, marginVertical);

                // add reference to this collection resource
                menu.setOnClickListener(new CollectionItemClickListener(resource) {
                    @Override
                    void onItemClick() {
                        monitor.release();
                    }
                });

                // get menu text and image view reference
                TextView txView = (TextView) menu.findViewById(R.id.collection_menu_title);
                ImageView icon = (ImageView) menu.findViewById(R.id.collection_menu_image);

                // layout menu icon by updating layout params
                LinearLayout.LayoutParams ivCollectionParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
                ivCollectionParams.width = ivSrcWidth;
                ivCollectionParams.height = ivSrcHeight;
                if(CollectionStyle.Vertical.equals(collection.getCollectionStyle()))
                    ivCollectionParams.gravity= Gravity.CENTER_HORIZONTAL;
                else
                    ivCollectionParams.gravity = Gravity.CENTER_VERTICAL;
                icon.setLayoutParams(ivCollectionParams);
                // determine static or dynamic media icon
                File ivFile = null;
                // An icon media id that resolves to a file is loaded through the image loader;
                // otherwise a bundled thumbnail chosen by media type and title is shown.
                if (item.getIconMediaId() != null) {

                    Resource sourceResource = ((ShowcaseStore) host).getResource(item.getIconMediaId());
                    if (sourceResource != null)
                        ivFile =     ((ShowcaseStore) host).getResourceFile(getContext(), sourceResource);

                }

                // set media item icon
                if (ivFile != null) {
                    Uri ivUri = Uri.fromFile(ivFile);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ivUri.toString(), icon);
                } else
                    icon.setImageResource(MediaType.getThumbnailResource(resource.getType(), resource.getMediaTitle()));

                // layout menu text
                TextHelper.applyFont(getContext(), txView, collection.getFontAttr(), true, ratio);
				// Keyed by the collection, so each item overwrites the last; every title is
				// also kept by view so setFontScale rescales all of them.
				textViews.put(collection, txView);
				titleItems.put(txView, collection);
                txView.setIncludeFontPadding(false);
                txView.setText(item.getTitle());


					ViewGroup.MarginLayoutParams txViewParams = (ViewGroup.MarginLayoutParams) txView.getLayoutParams();
					txViewParams.width = txtViewWidth;
					txViewParams.height = txtViewHeight;
					if(CollectionStyle.Vertical.equals(collection.getCollectionStyle())) {
						// The -55 bottom margin offsets the 55 added to the view, grid and scroll
						// heights for the Vertical style.
						txViewParams.setMargins(txViewMarginLeft, txViewMarginTop, 0, -55);
					}
					else {
						txViewParams.setMargins(txViewMarginLeft, txViewMarginTop, 0, 0);
					}
					txView.setLayoutParams(txViewParams);


                txView.setGravity(txGravity);
            }
        }
	}


	@Override
	public void setFontScale(float ratio) {
		for (Map.Entry<TextView, PageItem> item : titleItems.entrySet())
			TextHelper.applyFont(getContext(), item.getKey(), item.getValue().getFontAttr(), true, ratio);
	}

	/**
	 * Counts how many icon-plus-spacing units fit in extent, adding one spacing because the last
	 * unit needs none after it. Integer division rounds down, the result is at least 1, and the
	 * method also serves for row counts.
	 */
	public final int computeColumnCount(float extent, int marginSize, float marginIncr) {
		marginSize += Math.round(marginIncr);
		return Math.max(((int) extent + Math.round(marginIncr)) / marginSize, 1);
	}

	/**
	 * Gives the even gap after placing the cells: a single cell is centred with half the leftover
	 * on each side, otherwise the leftover is split among cellCount - 1 gaps and is negative when
	 * the cells overflow.
	 */
	public final int computeSpacing(int cellCount, float extent, int marginSize) {
		if (cellCount == 1)
			return Math.round((extent - marginSize) / 2.0f);

		return Math.round((extent - (marginSize * cellCount)) / (float) (cellCount - 1));
	}

	/**
	 * Total size of cellCount cells with gaps between them plus 20, twice the default padding,
	 * e.g. 4 cells of 100 with gap 27 give 400 + 81 + 20 = 501.
	 */
	public final float computeExtent(int cellCount, int marginSize, float marginIncr) {
		float dim = (marginSize * cellCount) + (cellCount == 1 ? 0 : (cellCount - 1) * marginIncr);
		return dim + 20.0f;
	}


	public abstract class CollectionItemClickListener implements View.OnClickListener {

		public WeakReference<Resource> ref;

		public CollectionItemClickListener(Resource resource) {
			this.ref= new WeakReference<Resource>(resource);
		}

		// runs before the clicked resource is opened
		abstract void onItemClick();

		@Override
		public void onClick(View v) {
			// Does nothing once the resource has been collected; otherwise onItemClick runs first,
			// then the host opens the resource, which again requires a ShowcaseStore host.
			if (ref.get() == null) return;

			Resource reference = ref.get();

			onItemClick();

			ScriptHost dispatch = PageCollectionView.this.host;
			Context with = getContext();

			((ShowcaseStore) dispatch).openResource(with, reference);
		}
	}

	@Override
	public View getShadowView() {
		return null;
	}
}

/*
 * Base binding for a flashcard deck screen with tabs and a pager; of the views its constructor
 * receives, it keeps only the tab container and the deckName text as public fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class FlashcardDeckBinding2 extends ViewDataBinding {

	public final LinearLayout tabContainer;
	public final TextView deckName;

	public FlashcardDeckBinding2(Object _bindingComponent, View _root, int _localFieldCount,
			TextView flashcardDeckName, LinearLayout tabContainer, ViewPager pager,
			TextView deckName, TabLayout tabs) {
		super(_bindingComponent, _root, _localFieldCount);
		this.tabContainer = tabContainer;
		this.deckName = deckName;
	}
}

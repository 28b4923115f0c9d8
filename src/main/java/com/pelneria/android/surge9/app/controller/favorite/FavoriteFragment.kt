/*
 * The list is rebuilt through listener.update(): favorites() reads the showcase's lists, keeps
 * what FavoriteUtils marks, and feeds the adapter. A tap sends the item to the host's LockUnlocker
 * with two actions, one opening the item's page and one its locked page. Both kinds of page are
 * pushed as child pages through openList, which also records the page in currentFragment.
 */
package com.pelneria.android.surge9.app.controller.favorite

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ShowcaseStore
import app.activity.MenuDialogChildFragment
import app.activity.MenuDialogChildRecyclerFragment
import app.activity.mapping.FavoriteUtils
import app.adapter.ObjectListAdapter
import app.checklist.locked.ChecklistLockedFragment
import app.checklist.locked.ChecklistViewFragment
import app.controller.courses.CourseLockedFragment
import app.controller.courses.CourseSectionsFragment
import app.course.model.Checklist
import app.course.model.FlashcardDeck
import app.course.model.LegacyCourse
import app.course.model.Primer
import app.course.model.Trackable2
import app.favorite.menu.OpenChecklistsAction
import app.favorite.menu.OpenCoursesAction
import app.favorite.menu.OpenFlashcardDecksAction
import app.favorite.menu.OpenPrimersAction
import app.flashcard.display.FlashcardDeckDetailsFragment
import app.flashcard.display.FlashcardLockedFragment
import app.lock.LockUnlocker
import app.primer.PrimerLockedFragment
import app.primer.PrimerViewFragment
import app.resource.dialog.ResourceLockedFragment
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R
import unnamed.FavoriteLambda

/**
 * The favorites page of the favorites menu: the current showcase's favorited courses, checklists,
 * flashcard decks, primers and resources. A tap opens the item, or its locked page.
 */
class FavoriteFragment : MenuDialogChildRecyclerFragment() {

    interface Listener {
        fun update()
    }

    /** The page last opened from this list. */
    var currentFragment: Fragment? = null
    /**
     * Null until onViewCreated; update() then reloads favorites() into the adapter of the current
     * view.
     */
    var listener: Listener? = null
    private lateinit var lockStatusCallback: LockUnlocker

    override fun onAttach(context: Context) {
        // The host activity must implement LockUnlocker, or this cast throws ClassCastException.
        lockStatusCallback = context as LockUnlocker
        // The cast comes before super.onAttach, so a wrong host fails before any attach work in
        // the base class.
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setEmptyText(context?.getText(R.string.message_b047))
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        // A new adapter per view, so favorites() is read again whenever the view is recreated.
        val adapter = FavoriteAdapter(context!!)
        setAdapter(adapter)
        listener = object : Listener {
            override fun update() {
                adapter.setItems(favorites(), true)
                setListShown(true)
            }
        }
        // The first load runs at once, without waiting for a change.
        listener?.update()
    }

    /** The favorited items of the current showcase, in the order of the showcase's lists. */
    private fun favorites(): List<Trackable2> {
        // An empty list when detached or when there is no showcase.
        val context = context ?: return emptyList()
        val store = ShowcaseStore.get(context) ?: return emptyList()
        FavoriteUtils.checkUpdateFavorites(context, false)
        val favorites = FavoriteUtils.getAllFavorites()
        // Order follows the concatenation: all courses, then checklists, flashcard decks, primers
        // and resources. Example: courses [A, B] and checklists [C] with favorites {C, B} give [B,
        // C].
        return (store.courses + store.checklists + store.flashcardDecks + store.primers + store.resources)
            .filter { favorites.containsFavorite(it) }
    }

    /**
     * Needed for the FavoriteLambda casts to function types in the resource branch.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(item: Trackable2) {
        // Does nothing when detached; otherwise unlock, not this method, picks which of the two
        // actions runs.
        val context = context ?: return
        // Any other Trackable2 type matches no branch, and the tap does nothing.
        when (item) {
            is LegacyCourse -> lockStatusCallback.unlock(context, item,
                OpenCoursesAction(CourseSectionsFragment.newInstance(item), this, item),
                { showDialog(this, CourseLockedFragment.newInstance(item), "locked") })
            is Checklist -> lockStatusCallback.unlock(context, item,
                OpenChecklistsAction(ChecklistViewFragment.newInstance(item), this, item),
                { showDialog(this, ChecklistLockedFragment.newInstance(item), "locked") })
            is FlashcardDeck -> lockStatusCallback.unlock(context, item,
                OpenFlashcardDecksAction(FlashcardDeckDetailsFragment.newInstance(item, ShowcaseStore.get(context)!!.showcaseId), this, item),
                { showDialog(this, FlashcardLockedFragment.newInstance(item), "locked") })
            is Primer -> lockStatusCallback.unlock(context, item,
                OpenPrimersAction(PrimerViewFragment.newInstance(item), this, item),
                { showDialog(this, PrimerLockedFragment.newInstance(item), "locked") })
            is Resource -> lockStatusCallback.unlock(context, item,
                FavoriteLambda(0, this, item) as (Context) -> Unit, FavoriteLambda(1, this, item) as (Context) -> Unit)
        }
    }

    /**
     * An inner class, so its click handler can call the fragment's open().
     */
    private inner class FavoriteAdapter(context: Context) : ObjectListAdapter<Trackable2, FavoriteHolder>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FavoriteHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_favorite, parent, false))

        override fun onBindViewHolder(holder: FavoriteHolder, position: Int) {
            val item = getItem(position)
            holder.title.text = item.name
            // Resources and any type not named above get the resources label.
            holder.subtitle.text = context.getText(when (item) {
                is LegacyCourse -> R.string.courses
                is Checklist -> R.string.checklists
                is FlashcardDeck -> R.string.flashcards
                is Primer -> R.string.primers
                else -> R.string.resources
            })
            // Set on every bind with the item the holder now shows, so a recycled row opens the
            // right item.
            holder.itemView.setOnClickListener { open(item) }
        }
    }

    private class FavoriteHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, not once per bind.
         */
        val title: TextView = itemView.findViewById(R.id.title)
        val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    }

    companion object {

        fun newInstance(): FavoriteFragment = FavoriteFragment()

        /** Opens a page of the list (an item or its locked page) on top of the favorites. */
        @JvmStatic
        fun openList(favoriteFragment: FavoriteFragment, menu: MenuDialogChildFragment, tag: String) {
            // Recorded first, so currentFragment always names the most recent page opened from
            // this list.
            favoriteFragment.currentFragment = menu
            favoriteFragment.openChildFragment(menu, tag)
        }

        /**
         * Same as openList; the locked pages go through this name.
         */
        @JvmStatic
        fun showDialog(favoriteFragment: FavoriteFragment, fragment: MenuDialogChildFragment, tag: String) =
            openList(favoriteFragment, fragment, tag)

        /** Opens the resource in the viewer the device offers for it. */
        @JvmStatic
        fun openResource(favoriteFragment: FavoriteFragment, resource: Resource) {
            // Does nothing when the fragment is detached or no showcase exists.
            val context = favoriteFragment.context ?: return
            ShowcaseStore.get(context)?.openResource(context, resource)
        }
    }
}

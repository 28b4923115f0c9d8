package app.coaching.quiz.ui

import app.actions.ShowcaseStore
import app.activity.MenuDialogChildFragment

/** Base for quiz screens; resolves the current showcase id lazily. */
abstract class BaseQuizFragment : MenuDialogChildFragment() {
    /**
     * Read once and cached; it throws if first read while detached or if no store instance exists.
     */
    val showcaseId: Long by lazy { ShowcaseStore.getInstance(context!!)!!.showcaseId }

    /** Sets the dialog toolbar's title. */
    fun setTitle(title: CharSequence?) = setToolbarTitle(title)
}

/*
 * Turns taps and long presses on an ActionTouchLayout into the behaviour of the Action it carries.
 * Double taps and long presses go straight to the layout's ActionHandler. A confirmed single tap
 * first releases the handler's owner, then branches on the action type: it seeks pages or quizzes,
 * plays or opens media, opens a URL, runs a script, or opens an entity through the lock unlocker.
 * The gesture detector treats the Boolean result as whether the tap was handled.
 */
package app.gesture

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import app.actions.CourseOpenAction
import app.actions.CoursesAction
import app.actions.ChecklistOpenAction
import app.actions.ChecklistReopenAction
import app.actions.FlashcardDeckOpenAction
import app.actions.FlashcardDecksAction
import app.actions.PrimerOpenAction
import app.actions.PrimersAction
import app.actions.QuizLaunchAction
import app.actions.QuizOpenAction
import app.actions.ResourceClickAction
import app.actions.ResourcesAction
import app.actions.ShowcaseStore
import app.activity.BaseMenuDialogFragment
import app.activity.MenuDialogChildFragment
import app.content.kind.NotificationMode
import app.lock.LockUnlocker
import app.util.FragmentUtils
import com.pelneria.android.surge9.script.data.constant.CollectionViewActionType
import com.pelneria.android.surge9.script.data.constant.EntityType
import com.pelneria.android.surge9.script.data.constant.MediaType
import com.pelneria.android.surge9.script.data.model.Action
import com.pelneria.android.surge9.script.data.model.Resource
import net.rentarex.CollectionUtils

open class ContentGestureListener(private val target: ActionTouchLayout) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true claims the gesture at touch-down, so the detector goes on to report single
     * taps, double taps and long presses for it.
     */
    open override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    /**
     * Double taps are passed to the handler, and its answer is returned unchanged.
     */
    open override fun onDoubleTap(e: MotionEvent): Boolean {
        return target.handler.handleTap(target, target.action)
    }

    open override fun onLongPress(e: MotionEvent) {
        target.handler.handleLongPress(target, target.action)
    }

    /**
     * Each branch that does not return true inside the when falls through to the final false. That
     * includes every Entity branch, the single-audio case and Video.
     */
    open override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val handler: ActionTouchLayout.ActionHandler = target.handler
        // Read before owner.release() so the audio branch below sees whether the page was loaded
        // before this tap.
        val wasPlaying: Boolean = handler.page.isCurrentPageLoaded()
        handler.owner.release()
        val action: Action = target.action
        val context: Context = target.getContext()
        when (action.getAction()) {
            // Reports the tap as handled only when the owner exists and is playing; otherwise
            // falls through to false.
            CollectionViewActionType.HomeLink -> if (handler.owner?.isPlaying() == true) {
                return true
            }
            CollectionViewActionType.PageLink -> {
                val owner = handler.owner
                val targetPageId = action.targetPageId
                // Returns true when the owner or target page id is missing, or when
                // seekWithTransition succeeds. Only a failed seek reaches the final false.
                if (owner == null || targetPageId == null || owner.seekWithTransition(
                        targetPageId,
                        action.transition
                    )
                ) {
                    return true
                }
            }
            CollectionViewActionType.Media -> {
                val resource: Resource? = action.mediaDic
                if (resource != null) {
                    when (resource.type) {
                        // With more than one audio resource on the page, the tapped one is opened
                        // with NotifyOnly. With one or none, the page is resumed only if it was
                        // not loaded before the tap. The openResource result is ignored here,
                        // unlike the non-video default branch.
                        MediaType.Audio -> if (handler.page.numAudioResourcesOnPage > 1) {
                            (handler.scriptHost as ShowcaseStore).openResource(
                                context,
                                resource,
                                NotificationMode.NotifyOnly
                            )
                        } else if (!wasPlaying) {
                            handler.page.resumeCurrentPage()
                        }
                        // Video taps do nothing here and end with false.
                        MediaType.Video -> {}
                        else -> return (handler.scriptHost as ShowcaseStore).openResource(
                            context,
                            resource,
                            NotificationMode.NotifyOnly
                        )
                    }
                }
            }
            CollectionViewActionType.URL -> {
                val url = action.url
                // An empty or null url skips the intent and the tap returns false.
                if (!TextUtils.isEmpty(url)) {
                    val uri: Uri =
                        Uri.parse(CollectionUtils.ensureScheme(url).replace(Regex("[Hh][Tt][Tt][Pp]"), "http"))
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    ContextCompat.startActivity(context, intent, null)
                    return true
                }
            }
            // Handled only when the owner exists and reports paused.
            CollectionViewActionType.Back -> if (handler.owner?.isPaused() == true) {
                return true
            }
            CollectionViewActionType.PageAction -> {
                val scripts = action.scripts
                // A null scripts container or a null script leaves the tap unhandled.
                val script = if (scripts != null) scripts.getScript() else null
                if (script != null) {
                    script.execute(context, handler.scriptInput)
                    return true
                }
            }
            CollectionViewActionType.Quiz -> {
                val quizId = action.quizId
                if (quizId != null) {
                    // Returns true only when the owner exists and seek reports success for the
                    // quiz id.
                    if (handler.owner?.seek(quizId) == true) {
                        return true
                    }
                }
            }
            CollectionViewActionType.Entity -> {
                val entityId = action.entityId
                if (entityId != null) {
                    val entityType = action.entityType
                    val fastLink = action.isFastLink
                    val showcase = handler.scriptHost as ShowcaseStore
                    // The underlying activity is cast to LockUnlocker, so it must implement that
                    // interface for this branch to work.
                    val unlocker = showcase.getUnderlyingActivity(context) as LockUnlocker
                    val fm = showcase.getUnderlyingActivity(context).supportFragmentManager
                    // Starts from the fragment that FragmentUtils.getLastFragment returns for the
                    // activity's fragment manager. With no fragment, nothing is opened.
                    var fragment = FragmentUtils.getLastFragment(fm)
                    if (fragment != null) {
                        // Descend to the innermost nested menu dialog fragment, if any
                        var child = FragmentUtils.getLastFragment(fragment.childFragmentManager)
                        // The walk stops at the first child that is neither menu dialog type. The
                        // result is the deepest fragment in an unbroken chain of menu dialogs, or
                        // the top fragment itself.
                        while (child != null && (child is MenuDialogChildFragment || child is BaseMenuDialogFragment)) {
                            fragment = child
                            child = FragmentUtils.getLastFragment(child.childFragmentManager)
                        }
                    }
                    if (fragment != null) {
                        val parentFm = fragment.parentFragmentManager
                        val fm2 = fragment.childFragmentManager
                        // Each entity type is looked up by id in its own showcase collection, and
                        // nothing happens if the lookup returns null. When found, the entity is
                        // passed to unlocker.unlock with two action objects; which of them runs is
                        // decided inside unlock.
                        if (entityType === EntityType.Resource) {
                            val resource: Resource? =
                                entityId?.let { showcase.getResource(it.toLong()) }
                            if (resource != null) {
                                // The resource actions are the only ones given the fragment and
                                // its parent fragment manager as well as the child fragment
                                // manager.
                                unlocker.unlock(
                                    context,
                                    resource,
                                    ResourceClickAction(
                                        resource,
                                        showcase,
                                        unlocker,
                                        context,
                                        fragment,
                                        parentFm,
                                        entityId.toLong(),
                                        fm2
                                    ),
                                    ResourcesAction(
                                        showcase,
                                        unlocker,
                                        context,
                                        fragment,
                                        parentFm,
                                        entityId.toLong(),
                                        fm2
                                    )
                                )
                            }
                        } else if (entityType === EntityType.Activity) {
                            // The Activity entity type is resolved through the quizzes collection.
                            // Its two actions also receive the action's fast-link flag.
                            val quiz = entityId?.let { showcase.quizzes.findById(it.toLong(), null) }
                            if (quiz != null) {
                                unlocker.unlock(
                                    context,
                                    quiz,
                                    QuizLaunchAction(
                                        quiz,
                                        showcase,
                                        unlocker,
                                        context,
                                        fm2,
                                        entityId.toLong(),
                                        fastLink
                                    ),
                                    QuizOpenAction(
                                        quiz,
                                        showcase,
                                        unlocker,
                                        context,
                                        fm2,
                                        entityId.toLong(),
                                        fastLink
                                    )
                                )
                            }
                        } else if (entityType === EntityType.Checklist) {
                            // Checklists, courses, primers and flashcard decks all receive only
                            // the unlocker, context, id and the innermost fragment's child
                            // fragment manager.
                            val checklist = entityId?.let { showcase.checklists.findById(it.toLong(), null) }
                            if (checklist != null) {
                                unlocker.unlock(
                                    context,
                                    checklist,
                                    ChecklistOpenAction(unlocker, context, entityId.toLong(), fm2),
                                    ChecklistReopenAction(unlocker, context, entityId.toLong(), fm2)
                                )
                            }
                        } else if (entityType === EntityType.Course) {
                            val course = entityId?.let { showcase.courses.findById(it.toLong(), null) }
                            if (course != null) {
                                unlocker.unlock(
                                    context,
                                    course,
                                    CoursesAction(unlocker, context, entityId.toLong(), fm2),
                                    CourseOpenAction(unlocker, context, entityId.toLong(), fm2)
                                )
                            }
                        } else if (entityType === EntityType.Primer) {
                            val primer = entityId?.let { showcase.primers.findById(it.toLong(), null) }
                            if (primer != null) {
                                unlocker.unlock(
                                    context,
                                    primer,
                                    PrimersAction(unlocker, context, entityId.toLong(), fm2),
                                    PrimerOpenAction(unlocker, context, entityId.toLong(), fm2)
                                )
                            }
                        } else if (entityType === EntityType.FlashcardDeck) {
                            val flashcardDeck =
                                entityId?.let { showcase.flashcardDecks.findById(it.toLong(), null) }
                            if (flashcardDeck != null) {
                                unlocker.unlock(
                                    context,
                                    flashcardDeck,
                                    FlashcardDecksAction(unlocker, context, entityId.toLong(), fm2),
                                    FlashcardDeckOpenAction(unlocker, context, entityId.toLong(), fm2)
                                )
                            }
                        }
                    }
                }
            }
            else -> {}
        }
        return false
    }
}

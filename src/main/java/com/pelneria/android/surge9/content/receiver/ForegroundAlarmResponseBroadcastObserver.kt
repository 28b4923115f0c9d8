/*
 * Shows an in-app reminder dialog when a quiz alarm broadcast arrives while the app is in the
 * foreground. createIntent builds the broadcast with a showcase id and a quiz id. observe
 * registers a lifecycle-bound observer that loads the showcase JSON for each intent, finds the
 * matching quiz and shows a confirm dialog. The dialog's positive button goes to
 * OnViewQuizClickListener. It either posts a RunWorkOnActivity that reopens the quizzes dialog on
 * the current activity, or starts a new activity for the showcase. Activities are held only
 * through weak references, so once an activity is gone each step does nothing.
 */
package com.pelneria.android.surge9.content.receiver

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.pelneria.android.surge9.app.lifecycle.LocalBroadcastObserver
import com.swissvbs.asco.reinforce.R
import app.activity.BaseModalDialogFragment
import app.progress.ConfirmDialog
import app.lock.LockStatusCallback
import app.coaching.quiz.ui.MenuQuizzesDialogFragment
import file.provider.FileProviderHelper
import app.actions.ShowcaseStore
import app.course.model.Showcase
import app.quiz.model.Quiz
import app.db.mapping.JsonMapper
import org.json.JSONObject
import r.z.v
import java.lang.ref.WeakReference

class ForegroundAlarmResponseBroadcastObserver(context: Context)
    : LocalBroadcastObserver(context, ACTION_ALARM) {

    /**
     * Set by observe and read on every delivered intent; a later observe call replaces it for
     * every observer already registered on this instance.
     */
    private var mOnAlarmListener: OnAlarmListener? = null

    companion object {
        /**
         * Passed to the superclass constructor and used in createIntent, so both sides agree on
         * the action string.
         */
        val ACTION_ALARM = ForegroundAlarmResponseBroadcastObserver::class.java.name + ".QUIZ_ALARM"

        /**
         * These extra keys must match the ones read in observe, where a missing id falls back to
         * -1.
         */
        fun createIntent(showcaseId: Long, quizId: Long): Intent {
            return Intent(ACTION_ALARM)
                    .putExtra("alarm_showcase_id", showcaseId)
                    .putExtra("alarm_quizId", quizId)
        }
    }

    fun observe(owner: LifecycleOwner, onAlarmListener: OnAlarmListener?)
            : ForegroundAlarmResponseBroadcastObserver {
        this.mOnAlarmListener = onAlarmListener
        return super.observe(owner, Observer<Intent> {
            if (it != null) {
                mOnAlarmListener?.apply {
                    // Both ids default to -1 when absent; a quiz id of -1 matches no quiz unless
                    // one has that id, so no dialog appears.
                    val showcaseId = it.getLongExtra("alarm_showcase_id", -1L)
                    val quizId = it.getLongExtra("alarm_quizId", -1L)
                    // The listener is cast to AlarmDisplayDialogViewQuizListener to reach its
                    // weakly held activity; a null result means the activity was collected and the
                    // alarm is ignored.
                    val activity = (this as AlarmDisplayDialogViewQuizListener<*>).mWeakActivity.get()
                    if (activity != null) {
                        // the listener only holds activities of these types
                        activity as MenuQuizzesDialogFragment.IQuizDialogActivity
                        activity as LockStatusCallback
                        try {
                            val showcaseJson =
                                    FileProviderHelper.getShowcaseJSONData(
                                            activity, showcaseId,
                                            false)
                            // A missing showcase file yields null, which flows through the safe
                            // calls below and shows no dialog.
                            val parsedShowcase =
                                    if (showcaseJson == null)
                                        null
                                    else
                                        JsonMapper.parseObject(JSONObject(showcaseJson), Showcase::class.java)
                            val quizzes = parsedShowcase?.getQuizzes()
                            quizzes?.apply {
                                // return@Observer ends only this delivery when the quiz id is not
                                // in the showcase; the observer stays registered.
                                val quizToView =
                                        this.find {
                                            it.getId() == quizId
                                        } ?: return@Observer
                                val msgDialog = ConfirmDialog.MessageDialog(activity).apply {
                                    setTitle(v.a(activity, R.string.reminder), false)
                                    setMessage(v.a(activity, R.string.message_b037, quizToView.getTitle()), false)
                                    positiveText = v.a(activity, R.string.view_practice)
                                    positiveListener =
                                            OnViewQuizClickListener(activity, showcaseId, quizToView)
                                    setNegativeButton(activity.getText(R.string.close), null)
                                }.build()
                                msgDialog.activity = activity
                                msgDialog.show(activity.supportFragmentManager, null)
                            }
                        } catch (e: Exception) {
                            // A failure while reading or parsing the showcase JSON or building the
                            // dialog is logged, and this alarm is dropped.
                            Log.e(AlarmDisplayDialogViewQuizListener::class.java.simpleName, "Error handle quiz schedule", e)
                        }
                    }
                }
            }
        }) as ForegroundAlarmResponseBroadcastObserver
    }

    interface OnAlarmListener

    /**
     * The three type bounds are the ones RunWorkOnActivity and
     * MenuQuizzesDialogFragment.requestShow require of the activity.
     */
    private class OnViewQuizClickListener<T>(activity: T,
                                             private val mShowcaseId: Long,
                                             private val mQuiz: Quiz)
        : BaseModalDialogFragment.OnClickListener
            where T : AppCompatActivity, T : MenuQuizzesDialogFragment.IQuizDialogActivity, T : LockStatusCallback {

        private val mWeakActivity: WeakReference<T> = WeakReference(activity)

        // When choicesLevelFragment exists, navigation waits for its dismiss confirmation; the
        // activity is fetched again inside that callback because it may have been collected while
        // the confirmation was open.
        override fun onClick(dialogFragment: BaseModalDialogFragment, whichButton: Int) {
            mWeakActivity.get()?.apply {
                val choicesFragment = this.choicesLevelFragment
                if (choicesFragment != null) {
                    choicesFragment.showDismissConfirmationDialog {
                        mWeakActivity.get()?.apply {
                            performViewQuiz(this)
                        }
                    }
                } else {
                    performViewQuiz(this)
                }
            }
        }

        private fun performViewQuiz(activity: T) {
            val lastActivity = ShowcaseStore.getLastAccessed(activity)
            // Example: if the last accessed showcase has id 7 and mShowcaseId is 7, the quizzes
            // dialog is shown on the current activity; for any other id, or no last accessed
            // showcase, a new activity is started.
            if (lastActivity != null && mShowcaseId == lastActivity.id) {
                // start asynchronously
                Handler(activity.mainLooper).post(RunWorkOnActivity(activity, mQuiz.id))
            } else {
                // start activity
                val intent = activity.createIntent(mShowcaseId, mQuiz.id)
                // Assigning flags replaces any flags createIntent set; with CLEAR_TOP, activities
                // above an existing instance of the target are finished.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(intent)
            }
        }

        // Posted to the main looper, so the dialog swap runs in a later message rather than inside
        // the click callback.
        private class RunWorkOnActivity<T>(activity: T, private val showcaseId: Long) : Runnable
                where T : AppCompatActivity, T : MenuQuizzesDialogFragment.IQuizDialogActivity, T : LockStatusCallback {
            private val mWeakActivity: WeakReference<T> = WeakReference(activity)

            override fun run() {
                val activity = mWeakActivity.get()
                if (activity != null) {
                    val fragmentManager = activity.supportFragmentManager
                    // close a quizzes dialog that is already shown
                    val fragment = fragmentManager.findFragmentByTag("quizzes")
                    (fragment as? DialogFragment)?.dismiss()
                    // Reusing the "quizzes" tag lets a later run find and dismiss this dialog
                    // before showing a new one.
                    MenuQuizzesDialogFragment.requestShow(activity, fragmentManager,
                            "quizzes", activity, showcaseId)
                }
            }
        }
    }

    /**
     * Pass an instance of this to observe; it only carries the activity, which observe reads back
     * to show the reminder there.
     */
    class AlarmDisplayDialogViewQuizListener<T>(activity: T)
        : ForegroundAlarmResponseBroadcastObserver.OnAlarmListener
            where T : AppCompatActivity, T : MenuQuizzesDialogFragment.IQuizDialogActivity, T : LockStatusCallback {
        // Internal so the observer lambda can read it; weak so the registration does not keep the
        // activity alive.
        internal val mWeakActivity: WeakReference<T> = WeakReference(activity)
    }
}

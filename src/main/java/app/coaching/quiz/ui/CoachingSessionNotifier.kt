package app.coaching.quiz.ui

import android.content.Context
import app.activity.mapping.AppSettings
import app.quiz.model.Quiz
import app.util.CompetencyDataLookup
import com.pelneria.android.surge9.app.push.PushNotificationSender
import com.pelneria.android.surge9.script.data.constant.EntityType
import com.swissvbs.asco.reinforce.R

/**
 * Sends push notifications for coaching session lifecycle events.
 *
 * Notifications are sent to the affected parties:
 * - [notifyCoachingSubmitted]: notifies the first manager when the student submits their
 *   reflection.
 * - [notifyCoachingReviewed]: notifies the student when their coach has reviewed the
 *   coaching session.
 * - [notifyCoachingAcknowledged]: notifies the first manager when the student has
 *   acknowledged the coach's feedback.
 *
 * All notifications are silently skipped when the current user or the showcase cannot be resolved.
 */
object CoachingSessionNotifier {

    /** Called when coach has reviewed the coaching session, notify the coachee */
    fun notifyCoachingReviewed(context: Context, quiz: Quiz, coacheeId: Long?) {
        // Without a showcase or current user nothing is sent; a null coacheeId also skips sending.
        val showcaseId = CompetencyDataLookup.getShowcaseStore(context)?.showcaseId ?: return
        val user = AppSettings.getCurrentUser() ?: return

        // The title and label are the format arguments for the local text and the arguments for
        // the body localized on the recipient's side, so both must stay in the same order.
        val activityTitleWithLabel = arrayOf(quiz.title, CompetencyDataLookup.getText(context, R.string.coaching_session).toString())
        val messageBody = CompetencyDataLookup.getString(context, R.string.coaching_session_noti_reviewed, *activityTitleWithLabel)
        if (coacheeId != null) {
            val sender = PushNotificationSender.createDefault
            sender.addRecipients(coacheeId)
            sender.setBody(messageBody)
            sender.localizeBody("coaching_session_noti_reviewed", *activityTitleWithLabel)
            sender.putData("showcaseId", showcaseId)
            // The current user is sent as the coach, since it is the coach who reviews.
            sender.putData("coachId", user.id)
            sender.putData("studentId", coacheeId)
            sender.putData("entityType", EntityType.Activity.value)
            sender.putData("entityId", quiz.id)
            sender.send(context)
        }
    }

    /** Called when coachee has submitted the reflection. Notify the first manager/coach assigned to coachee. */
    fun notifyCoachingSubmitted(context: Context, quiz: Quiz) {
        val user = AppSettings.getCurrentUser() ?: return
        val showcaseId = CompetencyDataLookup.getShowcaseStore(context)?.showcaseId ?: return
        // Only the first manager ID is notified; a null or empty list skips the notification.
        val coachId = AppSettings(context).allManagerIds?.firstOrNull() ?: return

        // Three arguments, user name first, matching the order the submitted string expects.
        val activityTitleWithLabel = arrayOf(user.name, quiz.title, CompetencyDataLookup.getText(context, R.string.coaching_session).toString())
        val messageBody = CompetencyDataLookup.getString(context, R.string.coaching_session_noti_submitted, *activityTitleWithLabel)
        val sender = PushNotificationSender.createDefault
        sender.addRecipients(coachId)
        sender.setBody(messageBody)
        sender.localizeBody("coaching_session_noti_submitted", *activityTitleWithLabel)
        sender.putData("showcaseId", showcaseId)
        sender.putData("coachId", coachId)
        // Here the current user is the student and the recipient is the coach.
        sender.putData("studentId", user.id)
        sender.putData("entityType", EntityType.Activity.value)
        sender.putData("entityId", quiz.id)
        sender.send(context)
    }

    /** Called when coachee has reviewed the expected behavior / feedback. Notify the first manager/coach assigned to coachee. */
    fun notifyCoachingAcknowledged(context: Context, quiz: Quiz) {
        val user = AppSettings.getCurrentUser() ?: return
        val showcaseId = CompetencyDataLookup.getShowcaseStore(context)?.showcaseId ?: return
        val coachId = AppSettings(context).allManagerIds?.firstOrNull() ?: return

        // Same argument order as the submitted notification; only the string key differs.
        val activityTitleWithLabel = arrayOf(user.name, quiz.title, CompetencyDataLookup.getText(context, R.string.coaching_session).toString())
        val messageBody = CompetencyDataLookup.getString(context, R.string.coaching_session_noti_acknowledged, *activityTitleWithLabel)
        val sender = PushNotificationSender.createDefault
        sender.addRecipients(coachId)
        sender.setBody(messageBody)
        sender.localizeBody("coaching_session_noti_acknowledged", *activityTitleWithLabel)
        sender.putData("showcaseId", showcaseId)
        sender.putData("coachId", coachId)
        sender.putData("studentId", user.id)
        sender.putData("entityType", EntityType.Activity.value)
        sender.putData("entityId", quiz.id)
        sender.send(context)
    }
}

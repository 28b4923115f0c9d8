/*
 * Maps a branded entity to its branding image kind: quizzes by activity type and checklists
 * directly. fromBranded never produces Launchpad or Competency.
 */
package app.branding

import app.course.model.Branded
import com.pelneria.android.surge9.script.data.constant.ActivityType

/**
 * The kinds of screen or entity that organization branding has an image for (BrandingResolver).
 */
enum class BrandingEntityType {
    Launchpad,
    Practice,
    Challenge,
    Quiz,
    Competency,
    Checklist;

    companion object {
        /** A quiz by its activity type; an entity of any other kind has no type here. */
        fun fromBranded(branded: Branded): BrandingEntityType? = when {
            // Practice and Challenge keep their own kind, and every other activity type maps to
            // Quiz.
            branded is app.quiz.model.Quiz -> when (branded.type) {
                ActivityType.Practice -> Practice
                ActivityType.Challenge -> Challenge
                else -> Quiz
            }
            branded is app.course.model.Checklist -> Checklist
            else -> null
        }
    }
}

package app.branding

import app.course.model.Branded
import com.pelneria.android.surge9.script.data.constant.ActivityType

/**
 * The kinds of screen an organization can brand with its own image.
 */
enum class BrandingEntityType {
    Launchpad, Practice, Challenge, Quiz, Competency, Checklist;

    companion object {
        /** A quiz maps by its activity type; other branded items have no organization image. */
        fun fromBranded(branded: Branded): BrandingEntityType? = when ((branded as? app.quiz.model.Quiz)?.getType()) {
            null -> null
            ActivityType.Practice -> Practice
            ActivityType.Challenge -> Challenge
            else -> Quiz
        }
    }
}

package app.showcase.download2

import android.content.Context
import app.actions.ShowcaseStore
import app.actions.getJourneyStepId
import app.cache.service.FirstTimeCourseSlideService
import app.cache.service.PMTrackUtils
import app.cache.service.PreconditionCompletedService
import app.core.ContextHolder
import app.course.model.LegacyCourse
import net.rentarex.CollectionUtils
import java.util.HashSet

class CourseUnlocker(context: Context) : ContextHolder(context) {

    /**
     * Attempts to unlock the given course if the user has completed all the sections.
     * This will also update the journey steps.
     * @param course Course that must be checked for completion status.
     * It must have the pages/sections info
     * @return True if unlocked by this call or already unlocked.
     * False if not all sections have been completed.
     */
    fun unlockCourseIfComplete(course: LegacyCourse?): Boolean {
        // A null course or a course with no sections is never unlocked.
        if (course == null || CollectionUtils.isEmpty(course.sections)) {
            return false
        }

        val showcaseStore = ShowcaseStore.getInstance(context)
        if (showcaseStore != null) {
            // Get viewed page ids
            val showcaseId = showcaseStore.showcaseId
            // This set holds the viewed page ids for this showcase and course. If none were
            // viewed, the course cannot be complete.
            val maxAttemptsReached = HashSet<Int>(
                    FirstTimeCourseSlideService(context).getViewedPageIds(showcaseId, course.id))
            if (CollectionUtils.isEmpty(maxAttemptsReached)) {
                return false
            }

            var sectionsCompleted = 0

            for (section in course.sections) {
                // A section without pages is skipped and so never counts as completed. That means
                // a course that has any page-less section can never reach the full count.
                if (CollectionUtils.isEmpty(section.pages)) {
                    continue
                }
                var pagesCompleted = 0
                for (pageId in section.pages) {
                    if (maxAttemptsReached.contains(pageId)) {
                        pagesCompleted++
                    }
                }
                // A section is complete only when every one of its pages has been viewed.
                // Duplicate page ids each count against the size.
                if (pagesCompleted == section.pages.size) {
                    sectionsCompleted++
                }
            }

            if (sectionsCompleted == course.sections.size) {
                // Tracking happens only on the first unlock. Later calls still return true but do
                // not track again.
                if (!PreconditionCompletedService(
                                context).isItemUnlocked(showcaseId, course.id,
                                                        course.unlockableType)
                ) {
                    PMTrackUtils.completeEntity(context, showcaseId, course.id, course.unlockableType)
                    // Update journey steps if there are any mapping to the added course.
                    val associatedJourneyStepId = showcaseStore.journeySteps.getJourneyStepId(course.id)
                    if (associatedJourneyStepId != null) {
                        PMTrackUtils.completedJourneyStep(context, showcaseId, associatedJourneyStepId)
                    }
                }
                return true
            }
        }
        // This is also returned when there is no current showcase store.
        return false
    }


    /**
     * @param course Course object with sections info
     *
     * @return true if user has viewed a page of any section
     */
    fun hasCompletedSection(course: LegacyCourse): Boolean {
        // This returns true as soon as any single viewed page is found. It does not check that a
        // whole section is complete.
        if (CollectionUtils.isEmpty(course.sections)) {
            return false
        }
        val showcaseStore = ShowcaseStore.getInstance(context)
        if (showcaseStore != null) {
            // Get viewed page ids
            val showcaseId = showcaseStore.showcaseId
            // When no pages have been viewed, this returns false without scanning the sections.
            val completedSections = HashSet<Int>(
                    FirstTimeCourseSlideService(
                            context).getViewedPageIds(showcaseId, course.id))
            if (CollectionUtils.isEmpty(completedSections)) {
                return false
            }

            for (section in course.sections) {
                if (section.pages != null) {
                    for (pageId in section.pages) {
                        if (completedSections.contains(pageId)) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }


}

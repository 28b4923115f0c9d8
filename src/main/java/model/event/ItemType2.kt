/*
 * Names the kinds of item an event can refer to, each with the string value sent for it. Plain
 * kinds carry literal strings. Key kinds for locked content and journeys take their value from
 * UnlockableItemType.
 */
package model.event

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType

enum class ItemType2(val value: String?) {
    /**
     * A null value is used for events without an item, such as Shared and the first-time slide
     * views.
     */
    Unspecified(null),
    Showcase("showcase"),
    ProductPage("productPage"),
    Resource("resource"),
    Quiz("quiz"),
    Schedule("schedule"),
    ReviewAnswer("reviewAnswer"),
    AvailableAwards("availableAwards"),
    Recommendations("recommendations"),
    Statistics("statistics"),
    Award("award"),
    Competency("competency"),
    Flashcard("flashcard"),
    Tip("tip"),
    CourseSlide("courseSlide"),
    Course("course"),
    Section("section"),
    Primer("primer"),
    PrimerSlide("primerSlide"),
    Checklist("checklist"),
    ChecklistItem("checklistItem"),

    // Locked content.
    QuizKey(UnlockableItemType.Quiz.value),
    CourseKey(UnlockableItemType.Course.value),
    FlashcardDeckKey(UnlockableItemType.Flashcard.value),
    TipKey(UnlockableItemType.Tip.value),
    ResourceKey(UnlockableItemType.Resource.value),
    PrimerKey(UnlockableItemType.Primer.value),

    //Journey
    Journey(UnlockableItemType.Journey.value),
    ChecklistKey(UnlockableItemType.Checklist.value),
    JourneyStep(UnlockableItemType.JourneyStep.value),
    AdaptiveJourneyProfiler(UnlockableItemType.AdaptiveJourneyProfiler.value);
}

/*
 * Lists the kinds of activity an event can report, each with the string value sent for it;
 * EventType pairs each one with an item kind.
 */
package model.event

enum class ActivityType2(val value: String) {
    Launch("launch"),
    Download("download"),
    View("view"),
    Shared("shared"),
    Result("result"),
    Unlock("unlock"),
    Learn("learn"),
    Completed("completed"),
    FirstTimeViewCourse("courseView"),
    FirstTimeViewPrimer("primerView"),
    SlideView("slideView"),
    Feedback("feedback"),
    Bookmark("bookmark"),
    SelectedItemIds("selectedItemIds"),
    PromotedAnswers("promotedObservationAnswers");
}

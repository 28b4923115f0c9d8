/*
 * Names each trackable event and binds it to one ItemType2 and one ActivityType2, whose values
 * together say what was acted on and how. Some events share a pair: ProvideFeedbackActivity and
 * ProvideFeedbackQuestion both use QuizKey with Feedback. Code that needs the exact event must
 * therefore keep the constant, not just its two values.
 */
package model.event

enum class EventType(val itemType: ItemType2, val activityType: ActivityType2) {
    // General
    ViewProductPage(itemType = ItemType2.ProductPage, activityType = ActivityType2.View),
    /**
     * Shared has no item kind; Unspecified carries a null value.
     */
    Shared(itemType = ItemType2.Unspecified, activityType = ActivityType2.Shared),

    /**
     * Results are recorded against Quiz itself, while unlocking uses QuizKey, the locked-content
     * kind whose value comes from UnlockableItemType.
     */
    QuizResult(itemType = ItemType2.Quiz, activityType = ActivityType2.Result),
    UnlockQuiz(itemType = ItemType2.QuizKey, activityType = ActivityType2.Unlock),
    UnlockCourse(itemType = ItemType2.CourseKey, activityType = ActivityType2.Unlock),
    ViewCourse(itemType = ItemType2.Course, activityType = ActivityType2.View),
    ViewSection(itemType = ItemType2.Section, activityType =  ActivityType2.View),
    ViewCourseSlide(itemType = ItemType2.CourseSlide, activityType = ActivityType2.View),
    ViewFlashcard(itemType = ItemType2.Flashcard, activityType = ActivityType2.View),
    /**
     * Viewing and learning a flashcard share the Flashcard item and differ only in activity.
     */
    LearnFlashcard(itemType = ItemType2.Flashcard, activityType = ActivityType2.Learn),
    ViewResource(itemType = ItemType2.Resource, activityType = ActivityType2.View),
    ViewStatistics(itemType = ItemType2.Statistics, activityType = ActivityType2.View),
    ViewSchedule(itemType = ItemType2.Schedule, activityType = ActivityType2.View),
    ViewAvailableAwards(itemType = ItemType2.AvailableAwards, activityType = ActivityType2.View),
    ReviewAnswer(itemType = ItemType2.ReviewAnswer, activityType = ActivityType2.View),
    UnlockAward(itemType = ItemType2.Award, activityType = ActivityType2.Unlock),
    CompetencyResult(itemType = ItemType2.Competency, activityType = ActivityType2.Result),
    ViewTip(itemType = ItemType2.Tip, activityType = ActivityType2.View),
    /**
     * Downloading and launching a showcase differ only in activity.
     */
    DownloadShowcase(itemType = ItemType2.Showcase, activityType = ActivityType2.Download),
    LaunchShowcase(itemType = ItemType2.Showcase, activityType = ActivityType2.Launch),
    UnlockResource(itemType = ItemType2.ResourceKey, activityType = ActivityType2.Unlock),
    UnlockFlashcard(itemType = ItemType2.FlashcardDeckKey, activityType = ActivityType2.Unlock),
    UnlockPrimer(itemType = ItemType2.PrimerKey, activityType = ActivityType2.Unlock),
    ViewPrimer(itemType = ItemType2.Primer, activityType = ActivityType2.View),
    /**
     * Primer slide views use the Primer item with the SlideView activity, while course slide views
     * use CourseSlide with plain View.
     */
    ViewPrimerSlide(itemType = ItemType2.Primer, activityType = ActivityType2.SlideView),
    ViewRecommendations(itemType = ItemType2.Recommendations, activityType = ActivityType2.View),

    // Completed Locked Content
    CompletedQuiz(itemType = ItemType2.QuizKey, activityType = ActivityType2.Completed),
    CompletedCourse(itemType = ItemType2.CourseKey, activityType = ActivityType2.Completed),
    CompletedFlashcardDeck(itemType = ItemType2.FlashcardDeckKey, activityType = ActivityType2.Completed),
    CompletedResource(itemType = ItemType2.ResourceKey, activityType = ActivityType2.Completed),
    CompletedPrimer(itemType = ItemType2.PrimerKey, activityType = ActivityType2.Completed),
    // End Completed Locked Content

    FirstTimeViewCourseSlide(itemType = ItemType2.Unspecified, activityType = ActivityType2.FirstTimeViewCourse),
    FirstTimeViewPrimerSlide(itemType = ItemType2.Unspecified, activityType = ActivityType2.FirstTimeViewPrimer),

    // Favorites
    SendFavoriteActivity(itemType = ItemType2.QuizKey, activityType = ActivityType2.Bookmark),
    SendFavoriteCourse(itemType = ItemType2.CourseKey, activityType = ActivityType2.Bookmark),
    SendFavoriteFlashcardDeck(itemType = ItemType2.FlashcardDeckKey, activityType = ActivityType2.Bookmark),
    SendFavoriteTip(itemType = ItemType2.TipKey, activityType = ActivityType2.Bookmark),
    SendFavoriteResource(itemType = ItemType2.ResourceKey, activityType = ActivityType2.Bookmark),
    SendFavoritePrimer(itemType = ItemType2.PrimerKey, activityType = ActivityType2.Bookmark),

    //Feedback
    ProvideFeedbackActivity(itemType = ItemType2.QuizKey, activityType = ActivityType2.Feedback),
    ProvideFeedbackQuestion(itemType = ItemType2.QuizKey, activityType = ActivityType2.Feedback),
    ProvideFeedbackCourse(itemType = ItemType2.CourseKey, activityType = ActivityType2.Feedback),
    ProvideFeedbackFlashcardDeck(itemType = ItemType2.FlashcardDeckKey, activityType = ActivityType2.Feedback),
    ProvideFeedbackTip(itemType = ItemType2.TipKey, activityType = ActivityType2.Feedback),
    ProvideFeedbackResource(itemType = ItemType2.ResourceKey, activityType = ActivityType2.Feedback),
    ProvideFeedbackPrimer(itemType = ItemType2.PrimerKey, activityType = ActivityType2.Feedback),


    /* Journey Record Tracking / Events */

    //Completed Journey Step
    CompletedJourneyStep(itemType = ItemType2.JourneyStep, activityType = ActivityType2.Completed),

    /**
     * Checklists get the same unlock, completed, bookmark and feedback events as other locked
     * content, all on ChecklistKey.
     */
    UnlockChecklist(itemType = ItemType2.ChecklistKey, activityType = ActivityType2.Unlock),
    CompletedChecklist(itemType = ItemType2.ChecklistKey, activityType = ActivityType2.Completed),
    SendFavoriteChecklist(itemType = ItemType2.ChecklistKey, activityType = ActivityType2.Bookmark),
    ProvideFeedbackChecklist(itemType = ItemType2.ChecklistKey, activityType = ActivityType2.Feedback),

    //Selected Checklist Item Ids
    SelectedChecklistItems(itemType = ItemType2.Checklist, activityType = ActivityType2.SelectedItemIds),

    //Completed Journey
    CompletedJourney(itemType = ItemType2.Journey, activityType = ActivityType2.Completed),

    //Promoted Answers
    PromotedAnswers(itemType = ItemType2.Unspecified, activityType = ActivityType2.PromotedAnswers),

    CompletedJourneyProfiler(itemType = ItemType2.AdaptiveJourneyProfiler, activityType = ActivityType2.Completed),

    //Retrieve Unlocked Item List
    RetrieveAllUnlockedItems(itemType = ItemType2.Unspecified, activityType = ActivityType2.Unlock),

    //Retrieve Completed Item List
    RetrieveAllCompletedItems(itemType = ItemType2.Unspecified, activityType = ActivityType2.Completed)
}

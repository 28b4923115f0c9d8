package app.coaching.quiz.ui

/** What the quizzes dialog shows for a quiz that is still locked. */
typealias QuizFragmentFactory = QuizLockedFragment

package app.coaching.quiz.ui

/** The list of one activity type's quizzes that the quizzes dialog opens. */
typealias QuizListFragment = QuizzesFragment

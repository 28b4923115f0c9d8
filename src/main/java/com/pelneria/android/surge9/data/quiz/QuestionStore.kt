package com.pelneria.android.surge9.data.quiz

/** The question repository of the quizzes, under the name the quiz screen reaches it by. */
typealias QuestionStore = app.actions.ActivityRepository

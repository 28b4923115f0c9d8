package com.pelneria.android.surge9.app.controller.quiz

/** The results screen a finished quiz opens. */
typealias QuizResultFragment = app.coaching.quiz.ui.ResultsFragment

/** What the results screen shows. */
typealias QuizResultInput = app.coaching.quiz.ui.QuizResultInput

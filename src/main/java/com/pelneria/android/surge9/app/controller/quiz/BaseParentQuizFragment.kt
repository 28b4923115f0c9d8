package com.pelneria.android.surge9.app.controller.quiz

/** The name the question pages of this package reach the parent quiz screen base by. */
typealias BaseParentQuizFragment = app.coaching.quiz.ui.BaseParentQuizFragment

package com.pelneria.android.surge9.data.service.result

/** The stored quiz results, under the name the quiz screen reaches them by. */
typealias QuizResultService = app.showcase.download2.CoachingSessionStore

package com.pelneria.android.surge9.data.service

/** The unlock engine, under the name the quiz screen reaches it by. */
typealias UnlockService = app.competency.unlock.UnlockManager

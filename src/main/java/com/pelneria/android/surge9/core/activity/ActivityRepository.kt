package com.pelneria.android.surge9.core.activity

/** The quiz question repository, under the name the details screen reaches it by. */
typealias ActivityRepository = app.actions.ActivityRepository

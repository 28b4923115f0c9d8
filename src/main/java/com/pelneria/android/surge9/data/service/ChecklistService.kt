package com.pelneria.android.surge9.data.service

/** The checklist completion lookups, under the name the quiz screen reaches them by. */
typealias ChecklistService = app.competency.unlock.CompetencyUnlockManager

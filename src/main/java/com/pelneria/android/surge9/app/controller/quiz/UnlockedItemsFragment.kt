package com.pelneria.android.surge9.app.controller.quiz

/** The broadcast that shows newly unlocked items in the milestones dialog, under the name the quiz screen uses. */
typealias UnlockedItemsFragment = app.coaching.quiz.ui.ChecklistEvents

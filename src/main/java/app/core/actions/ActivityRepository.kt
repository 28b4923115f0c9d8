package app.core.actions

/** The quiz question repository, under the name the results screen reaches it by. */
typealias ActivityRepository = app.actions.ActivityRepository

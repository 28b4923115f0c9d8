package app.leaderboard

/**
 * Loading state of leaderboard data
 */
enum class LoadState {
    /** Loading in progress */
    Loading,

    /** Data loaded */
    Loaded
}

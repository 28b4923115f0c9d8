package app.leaderboard

/**
 * The comparison scope for a leaderboard, with its API path.
 */
enum class LeaderboardScope(val apiPath: String) {
    /**
     * apiPath is the path segment used in API requests for this scope.
     */
    Individual("individuals"),
    Team("teams")
}

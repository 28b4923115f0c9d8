/*
 * Plain, open mutable holder for one quiz's session counts and scores, all zero until set.
 */
package app.model.stats

/** A learner's finished sessions of one quiz: how many, the best single-session score and the sum. */
open class QuizResultStat {
    var completeSessions: Int = 0
    var singleSessionScore: Int = 0
    var totalScore: Double = 0.0
}

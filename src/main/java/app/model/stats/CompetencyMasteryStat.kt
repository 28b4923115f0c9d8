/*
 * Plain mutable pair of counts, both zero until filled in.
 */
package app.model.stats

/** How many of the competencies a quiz's questions touch are mastered. */
class CompetencyMasteryStat {
    var masteredNumber: Int = 0
    var totalNumber: Int = 0
}

package app.mapping.completion

/**
 * An activity can be a challenge or a practice
 */
enum class ActivityKind(val typeCode: Int) {
    /**
     * Each kind carries a fixed integer type code.
     */
    Challenge(0),
    Practice(1)
}

package app.coaching.quiz.ui

/**
 * Internal runnable used by [CountdownTimer] to deliver tick callbacks on the timer's handler.
 */
class TimerTickRunnable constructor(
    /** The [CountdownTimer] this runnable drives. */
    private val timer: CountdownTimer
) : Runnable {

    override fun run() {
        // Ticks stop once the timer stops or has no interval; while running, the runnable
        // reschedules itself.
        if (timer.running && timer.durationMillis != null) {
            val elapsed = timer.elapsed
            // Whole intervals elapsed: 2500 ms with a 1000 ms interval gives 2, and onTick fires
            // only when that count changes.
            val tick = elapsed / timer.durationMillis!!
            if (timer.lastReportedSecond != tick) {
                if (timer.onTick != null) {
                    timer.onTick!!(timer, elapsed)
                }
                timer.lastReportedSecond = tick
            }
            timer.scheduleTick()
        } else {
            timer.cancelTick()
        }
    }
}

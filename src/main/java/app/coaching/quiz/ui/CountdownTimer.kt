package app.coaching.quiz.ui

import android.os.Handler

/**
 * A stopwatch that reports the elapsed time to a callback once per [durationMillis] interval
 * and records lap timings.
 *
 * Internally uses a [Handler] plus a [Runnable] that is re-scheduled on every tick, so the
 * callback only fires when the interval count changes even if the runnable fires early or late.
 */
class CountdownTimer {
    var startTime: Long = 0
    var lastTime: Long = 0; private set
    @JvmField
    var running: Boolean = false
    var durationMillis: Long? = null
    var onTick: ((CountdownTimer, Long) -> Unit)? = null
    var tickRunnable: Runnable? = null
    var handler: Handler? = null
    /** List of lap times in milliseconds; each element is the elapsed value at the time [lap] was called. */
    val laps: MutableList<Long> = mutableListOf()
    /** Number of whole intervals elapsed when [onTick] was last called. */
    var lastReportedSecond: Long = 0

    /** Milliseconds elapsed since the timer was started; 0 when it is not started. */
    val elapsed: Long
        get() = if (startTime > 0) System.currentTimeMillis() - startTime else 0

    /** Configures the tick interval and the callback that receives the elapsed milliseconds. */
    fun configure(durationMillis: Long, onTimeUpdated: (CountdownTimer, Long) -> Unit) {
        this.durationMillis = durationMillis
        this.onTick = onTimeUpdated
        // A running timer is rescheduled so the new interval applies at once.
        if (isRunning) {
            cancelTick()
            scheduleTick()
        }
    }

    /** Starts the timer from zero and clears all laps. */
    fun start() {
        cancelTick()
        startTime = System.currentTimeMillis()
        laps.clear()
        isRunning = true
    }

    /** Stops the timer, records the current elapsed time, and returns it in milliseconds. */
    fun lap(): Long {
        val elapsedMillis = elapsed
        // startTime is then set to -1, so elapsed reads 0 until start() is called again.
        startTime = System.currentTimeMillis()
        laps.add(elapsedMillis)
        startTime = -1
        isRunning = false
        return elapsedMillis
    }

    fun scheduleTick() {
        // No interval means no ticks are scheduled.
        durationMillis ?: return
        val duration = durationMillis!!

        if (handler == null) {
            handler = Handler()
            if (tickRunnable == null) {
                tickRunnable = TimerTickRunnable(this)
            }
            // The count resets only when a new Handler is made, which happens after every
            // cancelTick.
            lastReportedSecond = 0
        }

        val currentTickRunnable = tickRunnable
        if (currentTickRunnable != null) {
            val currentElapsed = elapsed
            // Early on, remaining is positive: 1000 ms interval at 400 ms elapsed waits 601 ms.
            // Later it polls every min(interval, 30) ms.
            val remaining = duration - currentElapsed
            if (remaining >= 0) {
                // Wake just after the first interval ends
                handler?.postDelayed(currentTickRunnable, remaining + 1)
            } else {
                // Past the first interval: poll at most every 30 ms
                val min = kotlin.math.min(duration, 30L)
                handler?.postDelayed(currentTickRunnable, min)
            }
        }
    }

    fun cancelTick() {
        if (handler != null) {
            if (tickRunnable != null) {
                handler!!.removeCallbacks(tickRunnable!!)
            }
            // Dropping the handler makes the next scheduleTick create a new one and reset
            // lastReportedSecond.
            handler = null
        }
    }

    private var isRunning: Boolean
        get() = running
        /**
         * Setting the flag also starts or stops tick scheduling, so start() and lap() drive the
         * handler through it.
         */
        private set(running) {
            this.running = running
            if (this.running) scheduleTick()
            else cancelTick()
        }
}

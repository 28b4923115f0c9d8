/*
 * Keeps a running total: measured, plus the span since runningSince while running. One Runnable is
 * reposted on the main looper to report that total. start resets everything and calls resume; stop
 * folds the current span into the total and removes the pending tick.
 */
package com.pelneria.android.surge9.app.controller.quiz

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Measures the time it runs (not the time it is stopped) and calls a listener every interval
 * with the time measured so far. A cancelled tick stays cancelled; the time still runs.
 */
class StopWatch {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: ((StopWatch, Long) -> Unit)? = null
    private var interval = 1000L
    private var runningSince = 0L
    private var measured = 0L
    private var running = false
    private var tickCancelled = false

    private val tick = object : Runnable {
        override fun run() {
            if (running && !tickCancelled) {
                listener?.invoke(this@StopWatch, elapsedMillis)
                // Each tick schedules the next one, so ticks end once running turns false or the
                // tick is cancelled.
                handler.postDelayed(this, interval)
            }
        }
    }

    val elapsedMillis: Long
        get() = measured + if (running) SystemClock.elapsedRealtime() - runningSince else 0L

    fun setOnTickListener(intervalMillis: Long, listener: (StopWatch, Long) -> Unit) {
        this.interval = intervalMillis
        this.listener = listener
    }

    /** Starts measuring from zero. */
    fun start() {
        handler.removeCallbacks(tick)
        // Clearing running first lets resume take effect even when the watch was already running.
        running = false
        measured = 0L
        tickCancelled = false
        resume()
    }

    /** Goes on measuring after [stop]. */
    fun resume() {
        if (running) return
        running = true
        runningSince = SystemClock.elapsedRealtime()
        // The first tick comes one interval after resuming, not at once.
        if (!tickCancelled) handler.postDelayed(tick, interval)
    }

    fun stop() {
        if (!running) return
        measured += SystemClock.elapsedRealtime() - runningSince
        running = false
        handler.removeCallbacks(tick)
    }

    fun cancelTick() {
        tickCancelled = true
        handler.removeCallbacks(tick)
    }
}

package timing

/**
 * A simple stopwatch.
 *
 * This class provides the basic operations for a stopwatch, including starting,
 * stopping, and getting the elapsed time.
 */
open class Stopwatch(startNow: Boolean) {

    /** Timestamp of when the stopwatch was started. */
    @Volatile
    private var startTime: Long = 0

    /** Elapsed time measured at the last stop. */
    @Volatile
    private var elapsed: Long = 0

    /**
     * Gets the timestamp when the stopwatch started.
     * @return Start time in milliseconds.
     */
    fun getStartTime(): Long = startTime

    /**
     * With startNow false, startTime stays 0 until restart, so elapsed time would be measured from
     * the epoch.
     */
    init {
        if (startNow) {
            restart()
        }
    }

    /**
     * Starts or restarts the stopwatch.
     *
     * If called while the stopwatch is already running, it resets the elapsed time
     * and starts counting from the current time.
     *
     * @return The start time of the stopwatch in milliseconds.
     */
    @Synchronized
    fun restart(): Long {
        // Elapsed is cleared before the new start so a reader never pairs the new start with the
        // old result.
        elapsed = 0
        startTime = System.currentTimeMillis()
        return startTime
    }

    /**
     * Stops the stopwatch and records the time elapsed since the start.
     *
     * @return The current time in milliseconds.
     */
    @Synchronized
    fun stop(): Long {
        val stopTime = System.currentTimeMillis()
        // Every call measures from the last restart, so repeated stops report growing values;
        // startTime is not moved.
        elapsed = stopTime - startTime
        return stopTime
    }

    /**
     * Gets the time elapsed since the start, in milliseconds.
     *
     * @return The elapsed time in milliseconds.
     */
    fun getElapsedTime(): Long {
        // Reading elapsed time also stops the watch, overwriting the last recorded stop value with
        // the time up to now.
        stop()
        return elapsed
    }
}

/*
 * Holds a length of time as an amount and a TimeUnit, and does all equality, hashing, ordering and
 * printing through its millisecond value, so one second and 1000 milliseconds count as the same
 * Duration.
 */
package app.core

import java.util.concurrent.TimeUnit

/**
 * You can initialize and manipulate objects of this class with different units.
 */
class Duration(
    val amount: Long,
    val unit: TimeUnit,
) {
    override fun equals(other: Any?): Boolean {
        return other is Duration && this.toMillis() == other.toMillis()
    }

    override fun hashCode(): Int {
        return this.toMillis().hashCode()
    }

    override fun toString(): String {
        return this.toMillis().toString()
    }

    /**
     * TimeUnit truncates to whole milliseconds and clamps on overflow, so 999 MICROSECONDS gives 0
     * and equals a zero Duration.
     */
    fun toMillis(): Long {
        return unit.toMillis(amount)
    }

    /**
     * Peels off days, hours, minutes, seconds and milliseconds by division and remainder, skipping
     * units whose count is zero; 90061001 ms gives "1 days 1 hours 1 minutes 1 seconds 1
     * milliseconds".
     */
    fun format(): String {
        val totalMillis = toMillis()
        if (totalMillis == 0L) {
            return "0"
        }

        var mili = totalMillis
        var s = ""
        val milliDay: Long = 1000 * 60 * 60 * 24
        val day = mili / milliDay
        if (day > 0) {
            s += "$day days"
        }
        mili %= milliDay
        val milliHour: Long = 1000 * 60 * 60
        val hour = mili / milliHour
        if (hour > 0) {
            s += " $hour hours"
        }
        mili %= milliHour
        val milliMinute: Long = 1000 * 60
        val minute = mili / milliMinute
        if (minute > 0) {
            s += " $minute minutes"
        }
        mili %= milliMinute
        val second = mili / 1000
        if (second > 0) {
            s += " $second seconds"
        }
        mili %= 1000
        if (mili > 0) {
            s += " $mili milliseconds"
        }
        return s
    }

    fun compareTo(other: Duration): Int {
        val thisMillis = this.toMillis()
        val otherMillis = other.toMillis()
        return when {
            thisMillis < otherMillis -> -1
            thisMillis == otherMillis -> 0
            else -> 1
        }
    }
}

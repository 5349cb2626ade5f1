package health.pattern.mobile.core.exercise.resource

import health.pattern.mobile.core.formatter.date.DateFormatter
import health.pattern.mobile.core.formatter.duration.DurationFormatter

import java.text.NumberFormat

/**
 * Formatters used by the exercise screens.
 */
interface ExerciseFormatters {

    /**
     * Formatters are grouped by the kind of value they format, one nested interface per kind.
     */
    interface Number {
        /**
         * Non-grouped integer number.
         */
        val nonGroupedInteger: NumberFormat
    }

    interface Duration {
        /**
         * Brief hours and minutes.
         */
        val briefHoursAndMinutes: DurationFormatter
    }

    interface Date {
        /**
         * Shows both date and time.
         */
        val dateAndTime: DateFormatter
    }

    /**
     * Each screen reads formatters through these three groups.
     */
    val number: Number

    val duration: Duration

    val date: Date
}

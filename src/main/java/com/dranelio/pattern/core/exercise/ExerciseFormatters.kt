/*
 * Provides the exercise screens' formatters. Number and duration formatters are shared instances
 * reused from the app's utilities. Every date-time overload produces a relative StringResource
 * through DateUtils.relativeDateUpToOneDayAsStringResource. The overloads differ only in what they
 * pass along: the LocalDate and LocalDateTime versions give no style or reference day, while the
 * Instant version supplies both explicitly.
 */
package com.dranelio.pattern.core.exercise

import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.util.DurationFormatter
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.formatter.date.DateFormatter
import health.pattern.mobile.core.resource.StringResource
import java.text.NumberFormat
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import health.pattern.mobile.core.exercise.resource.ExerciseFormatters as CoreExerciseFormatters

object ExerciseFormatters : CoreExerciseFormatters {

    override val number = object : CoreExerciseFormatters.Number {
        override val nonGroupedInteger: NumberFormat = NumberFormatter.nonGroupedInteger
    }

    override val duration = object : CoreExerciseFormatters.Duration {
        override val briefHoursAndMinutes: DurationFormatter = DurationFormatter.ofBriefHoursAndMinutes
    }

    override val date = object : CoreExerciseFormatters.Date {
        override val dateAndTime = object : DateFormatter {

            // Passes no style or reference date, which leaves both choices to DateUtils.
            override fun format(localDate: LocalDate): StringResource =
                DateUtils.relativeDateUpToOneDayAsStringResource(localDate)

            override fun format(localDateTime: LocalDateTime): StringResource =
                DateUtils.relativeDateUpToOneDayAsStringResource(localDateTime)

            // Uses the DateAndTime style relative to today's date in the system default zone.
            // Because that date is read on each call, the same instant can format differently on
            // different days.
            override fun format(instant: Instant): StringResource =
                DateUtils.relativeDateUpToOneDayAsStringResource(
                    instant,
                    DateUtils.RelativeStyle.DateAndTime,
                    LocalDate.now()
                )
        }
    }
}

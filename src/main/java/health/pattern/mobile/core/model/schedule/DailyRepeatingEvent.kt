/*
 * A Parcelable daily event with an optional start and end time, part of day and duration.
 */
package health.pattern.mobile.core.model.schedule

import android.os.Parcelable
import health.pattern.mobile.core.model.ServerEnum
import org.threeten.bp.LocalTime

interface DailyRepeatingEvent : Parcelable {
    val startTime: LocalTime?
    val endTime: LocalTime?
    val dayPart: ServerEnum<RoutineDayPart>?
    val duration: Long?
}

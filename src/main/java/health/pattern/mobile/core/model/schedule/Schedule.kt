/*
 * A Parcelable repeating schedule with a description, frequency, interval, weekday list and daily
 * events; all but the description are optional.
 */
package health.pattern.mobile.core.model.schedule

import android.os.Parcelable
import health.pattern.mobile.core.model.ServerEnum

interface Schedule : Parcelable {
    val description: String
    val freq: ServerEnum<Freq>?
    val events: List<DailyRepeatingEvent>?
    val byday: List<String>?
    val interval: Int?
}

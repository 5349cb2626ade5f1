/*
 * Models a weekly schedule as seven DailyRoutine fields, Monday to Sunday. Two derived views, one
 * keyed by DayOfWeek and one as an ordered list, are left out of JSON. settingDailyRoutine returns
 * a new copy with chosen days replaced and never changes this instance.
 */
package com.dranelio.pattern.model.user

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import kotlinx.parcelize.Parcelize
import org.threeten.bp.DayOfWeek

@Parcelize
data class UserRoutine(
    val monday: DailyRoutine,
    val tuesday: DailyRoutine,
    val wednesday: DailyRoutine,
    val thursday: DailyRoutine,
    val friday: DailyRoutine,
    val saturday: DailyRoutine,
    val sunday: DailyRoutine,
) : Parcelable {

    @get:JsonIgnore
    val dailyRoutines: Map<DayOfWeek, DailyRoutine>
        get() {
            return mapOf(
                DayOfWeek.MONDAY to monday,
                DayOfWeek.TUESDAY to tuesday,
                DayOfWeek.WEDNESDAY to wednesday,
                DayOfWeek.THURSDAY to thursday,
                DayOfWeek.FRIDAY to friday,
                DayOfWeek.SATURDAY to saturday,
                DayOfWeek.SUNDAY to sunday,
            )
        }

    /**
     * Index 0 is Monday and index 6 is Sunday, matching the order of the fields.
     */
    @get:JsonIgnore
    val dailyRoutinesInOrder: List<DailyRoutine>
        get() {
            return listOf(monday, tuesday, wednesday, thursday, friday, saturday, sunday)
        }

    /**
     * Days absent from daysOfWeek keep their current routine, so an empty set yields an equal
     * copy. Example: daysOfWeek = {SATURDAY, SUNDAY} replaces only the saturday and sunday fields.
     */
    @JsonIgnore
    fun settingDailyRoutine(dailyRoutine: DailyRoutine, daysOfWeek: Set<DayOfWeek>): UserRoutine {
        return UserRoutine(
            monday = if (DayOfWeek.MONDAY in daysOfWeek) dailyRoutine else this.monday,
            tuesday = if (DayOfWeek.TUESDAY in daysOfWeek) dailyRoutine else this.tuesday,
            wednesday = if (DayOfWeek.WEDNESDAY in daysOfWeek) dailyRoutine else this.wednesday,
            thursday = if (DayOfWeek.THURSDAY in daysOfWeek) dailyRoutine else this.thursday,
            friday = if (DayOfWeek.FRIDAY in daysOfWeek) dailyRoutine else this.friday,
            saturday = if (DayOfWeek.SATURDAY in daysOfWeek) dailyRoutine else this.saturday,
            sunday = if (DayOfWeek.SUNDAY in daysOfWeek) dailyRoutine else this.sunday
        )
    }

    companion object {
        @JvmField
        val DEFAULT = UserRoutine(
            monday = DailyRoutine.default,
            tuesday = DailyRoutine.default,
            wednesday = DailyRoutine.default,
            thursday = DailyRoutine.default,
            friday = DailyRoutine.default,
            saturday = DailyRoutine.default,
            sunday = DailyRoutine.default,
        )
    }
}

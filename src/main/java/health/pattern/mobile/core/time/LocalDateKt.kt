/*
 * Lists every date from the receiver through end, inclusive, and yields an empty list when end
 * precedes the receiver.
 */
@file:JvmName("LocalDateKt")

package health.pattern.mobile.core.time

import org.threeten.bp.LocalDate

infix fun LocalDate.allDaysUntil(end: LocalDate): List<LocalDate> {
    var date = this
    val list = mutableListOf<LocalDate>()
    while (date <= end) {
        list.add(date)
        date = date.plusDays(1)
    }
    return list
}

/*
 * Tests whether two closed ranges overlap, counting shared endpoints as overlap, and builds a
 * one-day date range.
 */
package com.dranelio.pattern.extension

import kotlin.ranges.ClosedRange
import org.threeten.bp.LocalDate

fun <T : Comparable<T>> ClosedRange<T>.intersects(
    other: ClosedRange<T>
): Boolean =
    start <= other.endInclusive && other.start <= endInclusive

fun singleDayRange(day: LocalDate): ClosedRange<LocalDate> {
    return day..day
}

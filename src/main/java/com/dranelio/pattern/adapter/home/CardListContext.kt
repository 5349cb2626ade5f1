/*
 * Reference date and date-formatting mode passed into subtitle rendering.
 */
package com.dranelio.pattern.adapter.home

import org.threeten.bp.LocalDate

data class CardListContext(
    val referenceDate: LocalDate = LocalDate.now(),
    val useRelativeDateFormatting: Boolean = false
)

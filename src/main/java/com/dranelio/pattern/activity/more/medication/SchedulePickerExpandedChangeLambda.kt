/*
 * Binds a row index to an expand callback, so the picker passes only its new expanded flag.
 */
package com.dranelio.pattern.activity.more.medication

private class SchedulePickerExpandedChangeLambda(
    private val onSchedulePickerExpandedChange: (Int, Boolean) -> Unit,
    private val index: Int,
) : (Boolean) -> Unit {

    override fun invoke(isExpanded: Boolean) {
        onSchedulePickerExpandedChange(index, isExpanded)
    }
}

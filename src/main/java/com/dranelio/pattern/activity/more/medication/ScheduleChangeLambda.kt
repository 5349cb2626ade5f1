/*
 * Binds a row index to a schedule callback, so callers pass only the new hash code.
 */
package com.dranelio.pattern.activity.more.medication

private class ScheduleChangeLambda(
    private val onScheduleChange: (Int, Int) -> Unit,
    private val index: Int,
) : (Int) -> Unit {

    override fun invoke(newHashcode: Int) {
        onScheduleChange(index, newHashcode)
    }
}

/*
 * Forwards each checked-state change to the shared two-argument handler, tagged as
 * FeedingDataType.Tube.
 */
package com.dranelio.pattern.activity.feeding

private class TubeCheckedChangeHandler(
    private val onTypeCheckedChange: (FeedingDataType, Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        onTypeCheckedChange(FeedingDataType.Tube, isChecked)
    }
}

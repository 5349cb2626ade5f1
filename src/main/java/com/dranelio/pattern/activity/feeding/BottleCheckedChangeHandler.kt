/*
 * Turns a Boolean checked-change into a call on the shared handler with type Bottle.
 */
package com.dranelio.pattern.activity.feeding

private class BottleCheckedChangeHandler(
    private val onTypeCheckedChange: (FeedingDataType, Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        onTypeCheckedChange(FeedingDataType.Bottle, isChecked)
    }
}

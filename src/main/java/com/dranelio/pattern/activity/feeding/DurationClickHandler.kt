/*
 * Binds a fixed FeedingDataType to a no-argument click callback for the duration handler.
 */
package com.dranelio.pattern.activity.feeding

private class DurationClickHandler(
    private val onDurationClick: (type: FeedingDataType) -> Unit,
    private val type: FeedingDataType
) : () -> Unit {
    override fun invoke() {
        onDurationClick(type)
    }
}

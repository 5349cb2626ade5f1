/*
 * A shared callback that takes a feeding type and a boolean, and does nothing when invoked.
 */
package com.dranelio.pattern.activity.feeding

internal object ComposableSingletonsLogFeedingScreenKt4_1 : Function2<FeedingDataType, Boolean, Unit> {

    override fun invoke(type: FeedingDataType, value: Boolean) {
    }
}

/*
 * A shared callback that takes a feeding type and does nothing when invoked.
 */
package com.dranelio.pattern.activity.feeding

internal object ComposableSingletonsLogFeedingScreenKt4_3 : Function1<FeedingDataType, Unit> {

    override fun invoke(type: FeedingDataType) {
    }
}

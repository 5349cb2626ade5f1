/*
 * A shared callback that takes a feeding type and text, and ignores both.
 */
package com.dranelio.pattern.activity.feeding

internal object ComposableSingletonsLogFeedingScreenKt4_2 : Function2<FeedingDataType, String, Unit> {

    override fun invoke(type: FeedingDataType, text: String) {
    }
}

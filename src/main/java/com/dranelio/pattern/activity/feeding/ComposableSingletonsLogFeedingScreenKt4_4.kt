/*
 * A shared callback with no arguments whose invocation does nothing at all.
 */
package com.dranelio.pattern.activity.feeding

internal object ComposableSingletonsLogFeedingScreenKt4_4 : Function0<Unit> {

    override fun invoke() {
    }
}

/*
 * A shared callback with no parameters, and calling it changes nothing.
 */
package com.dranelio.pattern.activity.feeding

internal object ComposableSingletonsLogFeedingScreenKt4_5 : Function0<Unit> {

    override fun invoke() {
    }
}

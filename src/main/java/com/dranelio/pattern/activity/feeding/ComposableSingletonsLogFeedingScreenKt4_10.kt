/*
 * A shared callback with no arguments, and invoking it has no effect.
 */
package com.dranelio.pattern.activity.feeding

internal object ComposableSingletonsLogFeedingScreenKt4_10 : Function0<Unit> {

    override fun invoke() {
    }
}

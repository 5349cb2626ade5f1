/*
 * A no-argument function object whose invoke has an empty body, so calling it does nothing.
 */
package com.dranelio.pattern.activity.feeding

internal object FeedingEditScreenContentPreview16 : Function0<Unit> {
    override fun invoke() {
        
    }
}

/*
 * Accepts a Boolean, performs no work, and returns Unit.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt65 : Function1<Boolean, Unit> {
    override fun invoke(
        it: Boolean
    ) {
    }
}

/*
 * Accepts an Int, performs no work, and returns Unit.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt66 : Function1<Int, Unit> {
    override fun invoke(
        it: Int
    ) {
    }
}

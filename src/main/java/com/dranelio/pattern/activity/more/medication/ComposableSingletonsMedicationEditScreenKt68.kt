/*
 * Singleton Int callback whose empty body discards the passed value.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt68 : Function1<Int, Unit> {
    override fun invoke(
        it: Int
    ) {
    }
}

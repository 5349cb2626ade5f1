/*
 * Singleton Boolean callback whose empty body discards the passed flag.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt67 : Function1<Boolean, Unit> {
    override fun invoke(
        it: Boolean
    ) {
    }
}

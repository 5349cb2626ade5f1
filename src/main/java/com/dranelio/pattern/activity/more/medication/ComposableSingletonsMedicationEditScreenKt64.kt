/*
 * Int handler whose empty body ignores the value it receives.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt64 : Function1<Int, Unit> {
    override fun invoke(
        it: Int
    ) {
    }
}

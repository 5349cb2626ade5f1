/*
 * Int option-index callback with an empty body; the value is ignored.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt618 : Function1<Int, Unit> {
    override fun invoke(optionIndex: Int) {}
}

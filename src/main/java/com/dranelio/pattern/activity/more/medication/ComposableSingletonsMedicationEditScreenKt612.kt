/*
 * Takes one option index, ignores it, and returns Unit with no effect.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt612 : Function1<Int, Unit> {
    override fun invoke(optionIndex: Int) {}
}

/*
 * Takes an option index as an Int and ignores it, with no side effects.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt616 : Function1<Int, Unit> {
    override fun invoke(optionIndex: Int) {}
}

/*
 * Takes a Boolean flag, ignores it, and returns Unit.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_6: Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
    }
}

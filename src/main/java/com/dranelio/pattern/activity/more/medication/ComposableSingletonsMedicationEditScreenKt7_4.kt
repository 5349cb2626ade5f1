/*
 * Takes a Boolean, ignores its value, and returns Unit.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_4: Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
    }
}

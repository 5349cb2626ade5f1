/*
 * Takes a Boolean, ignores it, and returns Unit with no effect.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_14: Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
    }
}

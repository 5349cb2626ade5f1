/*
 * Takes a Boolean flag, discards it, and performs no work.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_16: Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
    }
}

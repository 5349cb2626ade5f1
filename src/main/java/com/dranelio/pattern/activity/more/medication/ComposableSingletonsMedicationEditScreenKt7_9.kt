/*
 * Takes an Int and a Boolean, discards both, and returns Unit.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_9: Function2<Int, Boolean, Unit> {
    override fun invoke(p1: Int, p2: Boolean) {
    }
}

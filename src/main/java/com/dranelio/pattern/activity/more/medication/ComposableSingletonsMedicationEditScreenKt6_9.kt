/*
 * Takes an Int and a Boolean, ignores both, and returns Unit.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt6_9: Function2<Int, Boolean, Unit> {
    override fun invoke(p1: Int, p2: Boolean) {
    }
}

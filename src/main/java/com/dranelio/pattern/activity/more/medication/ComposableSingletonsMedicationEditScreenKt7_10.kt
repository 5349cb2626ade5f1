/*
 * Takes two Int values, ignores both, and returns Unit.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_10: Function2<Int, Int, Unit> {
    override fun invoke(p1: Int, p2: Int) {
    }
}

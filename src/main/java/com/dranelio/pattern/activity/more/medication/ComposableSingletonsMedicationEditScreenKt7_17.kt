/*
 * Takes an Int, ignores its value, and returns Unit.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_17: Function1<Int, Unit> {
    override fun invoke(p1: Int) {
    }
}

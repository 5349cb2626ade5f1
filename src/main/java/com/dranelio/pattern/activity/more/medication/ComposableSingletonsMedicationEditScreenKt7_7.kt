/*
 * Takes one Int, does nothing with it, and returns Unit.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_7: Function1<Int, Unit> {
    override fun invoke(p1: Int) {
    }
}

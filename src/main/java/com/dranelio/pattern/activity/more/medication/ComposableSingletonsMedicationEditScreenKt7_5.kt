/*
 * Takes an Int, discards it, and has no effect.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_5: Function1<Int, Unit> {
    override fun invoke(p1: Int) {
    }
}

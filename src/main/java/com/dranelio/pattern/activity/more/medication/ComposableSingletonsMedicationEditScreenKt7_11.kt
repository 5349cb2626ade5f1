/*
 * Takes a single Int, discards it, and performs no other work.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_11: Function1<Int, Unit> {
    override fun invoke(p1: Int) {
    }
}

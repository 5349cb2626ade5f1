/*
 * Takes an Int, ignores it, and returns Unit without any work.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_3: Function1<Int, Unit> {
    override fun invoke(p1: Int) {
    }
}

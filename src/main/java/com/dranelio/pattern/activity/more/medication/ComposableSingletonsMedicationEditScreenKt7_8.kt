/*
 * Takes an Int and a Boolean, and ignores both values.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_8: Function2<Int, Boolean, Unit> {
    override fun invoke(p1: Int, p2: Boolean) {
    }
}

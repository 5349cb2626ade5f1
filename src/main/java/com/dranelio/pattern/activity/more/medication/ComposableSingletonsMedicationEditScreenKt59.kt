/*
 * Empty (Int, Boolean) handler passed to MedicationEditScreen as onDoseEnabledChange; both
 * arguments are ignored.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt59 : Function2<Int, Boolean, Unit> {
    override fun invoke(
        index: Int,
        newEnabled: Boolean
    ) {
    }
}

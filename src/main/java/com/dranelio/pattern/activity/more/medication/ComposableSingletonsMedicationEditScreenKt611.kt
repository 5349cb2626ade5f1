/*
 * Handler for an index and an option index; it ignores both and returns Unit.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt611 : Function2<Int, Int, Unit> {
    override fun invoke(
        index: Int,
        optionIndex: Int
    ) {
    }
}

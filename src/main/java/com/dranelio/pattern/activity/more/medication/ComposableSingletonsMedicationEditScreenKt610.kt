/*
 * Handler for an index and a Boolean that ignores both and returns Unit.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt610 : Function2<Int, Boolean, Unit> {
    override fun invoke(
        index: Int,
        newEnabled: Boolean
    ) {
    }
}

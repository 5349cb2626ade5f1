/*
 * Takes no arguments, and its empty invoke has no effect.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_19: Function0<Unit> {
    override fun invoke() {
    }
}

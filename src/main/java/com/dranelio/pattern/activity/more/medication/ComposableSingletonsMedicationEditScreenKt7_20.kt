/*
 * Takes no arguments, and invoking it changes no state.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_20: Function0<Unit> {
    override fun invoke() {
    }
}

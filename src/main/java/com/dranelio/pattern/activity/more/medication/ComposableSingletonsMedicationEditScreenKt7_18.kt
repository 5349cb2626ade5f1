/*
 * Takes no arguments, does nothing, and returns Unit when invoked.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_18: Function0<Unit> {
    override fun invoke() {
    }
}

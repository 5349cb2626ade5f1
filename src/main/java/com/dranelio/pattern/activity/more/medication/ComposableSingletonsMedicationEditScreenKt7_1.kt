/*
 * Takes no arguments, and its invoke does nothing when called.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_1: Function0<Unit> {
    override fun invoke() {
    }
}

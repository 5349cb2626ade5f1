/*
 * Takes no arguments, and its empty body returns Unit.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_21: Function0<Unit> {
    override fun invoke() {
    }
}

/*
 * Takes no arguments and does nothing; each call returns Unit immediately.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt619 : Function0<Unit> {
    override fun invoke() {}
}

/*
 * Zero-argument handler that returns Unit without doing any work.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt620 : Function0<Unit> {
    override fun invoke() {}
}

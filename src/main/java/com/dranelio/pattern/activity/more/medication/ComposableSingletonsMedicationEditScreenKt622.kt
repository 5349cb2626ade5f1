/*
 * No-argument singleton callback whose invoke body is empty.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt622 : Function0<Unit> {
    override fun invoke() {}
}

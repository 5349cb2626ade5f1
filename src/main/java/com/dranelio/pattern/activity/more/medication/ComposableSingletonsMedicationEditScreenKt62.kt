/*
 * No-argument callback with an empty body, so calling it has no effect.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt62 : Function0<Unit> {
    override fun invoke() {}
}

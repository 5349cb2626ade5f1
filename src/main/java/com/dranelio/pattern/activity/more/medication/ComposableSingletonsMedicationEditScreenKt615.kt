/*
 * Accepts a Boolean and returns at once without reading or storing it.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt615 : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {}
}

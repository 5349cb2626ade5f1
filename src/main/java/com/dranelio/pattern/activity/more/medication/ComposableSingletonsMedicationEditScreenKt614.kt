/*
 * Takes a String argument and does nothing with it before returning.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt614 : Function1<String, Unit> {
    override fun invoke(it: String) {}
}

/*
 * Accepts a String and discards it; calling it changes no state.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt613 : Function1<String, Unit> {
    override fun invoke(it: String) {}
}

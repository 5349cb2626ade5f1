/*
 * Takes a String, ignores the text, and returns Unit.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_12: Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}

/*
 * Takes a String, discards it unread, and has no effect.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt7_13: Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}

/*
 * Empty no-argument function object; invoking it changes nothing and returns.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt621 : Function0<Unit> {
    override fun invoke() {}
}

/*
 * Boolean callback whose body is empty, so any value passed is dropped.
 */
package com.dranelio.pattern.activity.more.medication

internal object ComposableSingletonsMedicationEditScreenKt617 : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {}
}

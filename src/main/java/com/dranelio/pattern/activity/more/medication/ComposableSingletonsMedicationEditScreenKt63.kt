package com.dranelio.pattern.activity.more.medication

/**
 * Boolean handler that ignores its argument and returns Unit at once.
 */
internal object ComposableSingletonsMedicationEditScreenKt63 : Function1<Boolean, Unit> {
    override fun invoke(
        it: Boolean
    ) {
    }
}

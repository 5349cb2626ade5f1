/*
 * Calls loadNewerData on the activity through a weak reference, returning orElse once the activity
 * is gone or the call yields null.
 */
package com.dranelio.pattern.activity

import java.lang.ref.WeakReference
import kotlin.jvm.functions.Function0

private class OnCreateNonRetainingLambda(
	private val weakThis: WeakReference<ChatActivity>,
	private val orElse: Any
) : Function0<Any> {
	override fun invoke(): Any {
		return weakThis.get()?.loadNewerData() ?: orElse
	}
}

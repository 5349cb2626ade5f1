/*
 * Adapts a plain lambda to the content state manager's retry callback, running the lambda on each
 * retry.
 */
package com.dranelio.pattern.activity

import com.dranelio.pattern.view.ContentStateManager
import kotlin.jvm.internal.FunctionAdapter

private class ContentStateRetryListener(private val function: () -> Unit) : ContentStateManager.RetryListener, FunctionAdapter {
	override fun onRetry() {
		function()
	}

	/**
	 * Equality and hash follow the wrapped function, so two wrappers of the same lambda count as
	 * the same listener.
	 */
	override fun equals(other: Any?): Boolean {
		return other is ContentStateManager.RetryListener && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()
	}

	override fun hashCode(): Int {
		return getFunctionDelegate().hashCode()
	}

	override fun getFunctionDelegate(): Function<*> = function
}

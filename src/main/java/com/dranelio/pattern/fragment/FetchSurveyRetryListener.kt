/*
 * Adapts a plain function into a ContentStateManager retry listener whose onRetry just calls it.
 */
package com.dranelio.pattern.fragment

import com.dranelio.pattern.view.ContentStateManager

internal class FetchSurveyRetryListener(private val function: () -> Unit): ContentStateManager.RetryListener {
    override fun onRetry() {
        function()
    }

    // Listeners wrapping the same function are equal
    override fun equals(other: Any?): Boolean =
        other is FetchSurveyRetryListener && function == other.function

    /**
     * Hashes the wrapped function to stay consistent with equals, so equal listeners land in the
     * same hash bucket.
     */
    override fun hashCode(): Int = function.hashCode()
}

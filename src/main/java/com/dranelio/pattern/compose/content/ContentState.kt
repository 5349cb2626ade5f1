/*
 * Models a screen's content as loading, error, empty or loaded with a value. Each state that is
 * not loaded carries a message and optional callbacks. The companion builders read their default
 * messages from string resources, so they can only be called during composition.
 */
package com.dranelio.pattern.compose.content

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R

/**
 * Because the type parameter is declared out, a ContentState<String> can be used where
 * ContentState<Any> is expected.
 */
sealed class ContentState<out Content> {

    data class Loading<Content>(
        val message: String,
        val onCancel: (() -> Unit)? = null,
    ) : ContentState<Content>()

    data class Error<Content>(
        val message: String,
        val onRetry: (() -> Unit)? = null,
        val onCancel: (() -> Unit)? = null,
    ) : ContentState<Content>()

    data class Empty<Content>(
        val message: String,
        val onCancel: (() -> Unit)? = null,
        val action: EmptyStateAction? = null
    ) : ContentState<Content>()

    /**
     * This is a plain class, not a data class, so two Content states are equal only if they are
     * the same instance.
     */
    class Content<T>(val content: T) : ContentState<T>()

    companion object {
        @Composable
        fun <T> defaultLoadingState(): Loading<T> =
            Loading(message = stringResource(id = R.string.default_content_loading))

        @Composable
        fun <T> defaultErrorState(): Error<T> =
            Error(message = stringResource(id = R.string.default_content_error))

        @Composable
        fun <T> defaultRetryableErrorState(onRetry: () -> Unit): Error<T> =
            Error(message = stringResource(id = R.string.default_content_error), onRetry = onRetry)

        @Composable
        fun <T> defaultEmptyState(): Empty<T> =
            Empty(message = stringResource(id = R.string.default_content_empty))
    }
}

package com.dranelio.pattern.compose.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas used by ContentStateOverlay.kt.
 */
object `ComposableSingletons$ContentStateOverlayKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = { Text("Loading...") }
    internal val lambda_2: @Composable RowScope.() -> Unit = { Text("Retry?") }
    internal val lambda_3: @Composable RowScope.() -> Unit = { Text("retry") }
    internal val lambda_4: @Composable RowScope.() -> Unit = { Text("Retry") }
    internal val lambda_5: @Composable (String) -> Unit = { Text(it) }
    /**
     * Loading state with a no-op callback; lambda_5 renders the content's String argument as plain
     * text.
     */
    internal val lambda_6: @Composable () -> Unit =
        {
            ContentStateOverlay(
                state = ContentState.Loading("Loading...") {},
                content = lambda_5,
            )
        }
    internal val lambda_7: @Composable (String) -> Unit = { Text(it) }
    /**
     * Retryable error state whose "Retry?" message matches lambda_2; its retry callback does
     * nothing.
     */
    internal val lambda_8: @Composable () -> Unit =
        {
            ContentStateOverlay(
                state = ContentState.Error("Retry?", onRetry = {}),
                content = lambda_7,
            )
        }
    internal val lambda_9: @Composable (String) -> Unit = { Text(it) }
    /**
     * Error state with a no-op callback, so its button has no effect.
     */
    internal val lambda_10: @Composable () -> Unit =
        {
            ContentStateOverlay(
                state = ContentState.Error("Error") {},
                content = lambda_9,
            )
        }
    internal val lambda_11: @Composable (String) -> Unit = { Text(it) }
    /**
     * Content carries the string that lambda_11 renders; it takes no callback.
     */
    internal val lambda_12: @Composable () -> Unit =
        {
            ContentStateOverlay(
                state = ContentState.Content("Content"),
                content = lambda_11,
            )
        }
}

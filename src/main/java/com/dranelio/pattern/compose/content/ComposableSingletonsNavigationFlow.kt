/*
 * Four fixed text-label composables, kept as shared singleton values so callers can reuse one
 * instance of each.
 */
package com.dranelio.pattern.compose.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsNavigationFlowKt {
    /**
     * The RowScope receiver means each lambda runs only inside a row-scoped slot.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit =
        { Text("Fade") }
    internal val lambda_2: @Composable RowScope.() -> Unit =
        { Text("Push") }
    internal val lambda_3: @Composable RowScope.() -> Unit =
        { Text("No Transition") }
    internal val lambda_4: @Composable RowScope.() -> Unit =
        {
            Text("Back")
        }
}

/*
 * Gives a form field a modifier that, on each focus gain, waits 300 ms and then asks scrollable
 * ancestors to bring the field into view. The content lambda must apply that modifier to the
 * focusable element, because the requester and the focus listener act only on the node they are
 * attached to.
 */
package com.dranelio.pattern.compose.widget

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Wraps a form field so it scrolls into view when it gains focus.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ScrollsWhenFocused(
    modifier: Modifier = Modifier,
    content: @Composable (Modifier) -> Unit,
) {
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()
    val modifierWithBringIntoView = modifier
        .bringIntoViewRequester(bringIntoViewRequester)
        .onFocusEvent {
            // Each focus gain launches its own delayed request, tied to this composition's
            // coroutine scope.
            if (it.isFocused) {
                // Wait briefly before scrolling the field into view.
                coroutineScope.launch {
                    delay(300)
                    bringIntoViewRequester.bringIntoView()
                }
            }
        }
    content(modifierWithBringIntoView)
}

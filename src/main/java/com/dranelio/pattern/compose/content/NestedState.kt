package com.dranelio.pattern.compose.content

import androidx.compose.runtime.MutableState

abstract class NestedState<ContentState>(
    val contentState: MutableState<ContentState>
) {
    /**
     * Replaces the held state by applying change to its current value.
     */
    fun <CS> updateContentState(change: (CS) -> CS) {
        // The caller picks the concrete state type; the value is treated as that type unchecked.
        @Suppress("UNCHECKED_CAST")
        (contentState as? MutableState<CS>)?.let {
            it.value = change(it.value)
        }
    }
}

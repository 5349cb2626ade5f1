/*
 * Pairs a title with a callback, and ContentState.Empty takes one as its optional action.
 */
package com.dranelio.pattern.compose.content

data class EmptyStateAction(
    val title: String,
    val handler: () -> Unit,
)

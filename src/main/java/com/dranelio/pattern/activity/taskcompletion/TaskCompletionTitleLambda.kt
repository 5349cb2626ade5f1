/*
 * Renders TaskCompletionTitle with a fixed weight icon and hard-coded English title and
 * instructions, taking no parameters.
 */
package com.dranelio.pattern.activity.taskcompletion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme

@Composable
fun TaskCompletionTitleLambda() {
    // The modifier stretches the title to full width and paints the theme background behind it.
    TaskCompletionTitle(
        icon = R.drawable.tracker_weight,
        title = "Check your weight",
        instructions = "Here are some instructions on how to check weight",
        modifier = Modifier
            .fillMaxWidth()
            .background(PatternTheme.colors.background)
    )
}

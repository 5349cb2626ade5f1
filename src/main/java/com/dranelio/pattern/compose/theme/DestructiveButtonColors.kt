/*
 * Builds Material ButtonColors from PatternTheme's destructive and onDestructive colors; being
 * composable, it must run inside a composition.
 */
package com.dranelio.pattern.compose.theme

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable

@Composable
fun destructiveButtonColors(): ButtonColors =
    ButtonDefaults.buttonColors(
        backgroundColor = PatternTheme.colors.destructive,
        contentColor = PatternTheme.colors.onDestructive
    )

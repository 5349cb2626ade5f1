/*
 * Defines two stored composable lambdas. Each places a checked and an unchecked ToggleButton side
 * by side in a Row on the theme's surface colour. The first pair uses the feeding-bottle drawable,
 * and the second passes no icon.
 */
package com.dranelio.pattern.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * Background is applied before padding, so the surface colour also fills the 32dp padding.
 */
internal val toggleButtonLambda1: @Composable () -> Unit = { ->
    Row(
            modifier = Modifier.background(color = PatternTheme.colors.surface).padding(32.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
    ) {
        // checked is a constant and onCheckedChange ignores the new value, so this code fixes each
        // button's state.
        ToggleButton(icon = R.drawable.feeding_bottle, text = "On", checked = true, onCheckedChange = { })
        // The fixed 32dp gap matches the Row padding.
        Spacer(modifier = Modifier.width(32.dp))
        ToggleButton(
            icon = R.drawable.feeding_bottle,
            text = "Off",
            checked = false,
            onCheckedChange = { }
        )
    }
}

/**
 * Same on/off pair, but with icon null, covering toggles that have no icon.
 */
internal val toggleButtonLambda2: @Composable () -> Unit = { ->
    Row(
            modifier = Modifier.background(color = PatternTheme.colors.surface).padding(32.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
    ) {
        // The modifiers and spacer mirror toggleButtonLambda1, so the null icon is the only input
        // that differs.
        ToggleButton(icon = null, text = "On", checked = true, onCheckedChange = { })
        Spacer(modifier = Modifier.width(32.dp))
        ToggleButton(icon = null, text = "Off", checked = false, onCheckedChange = { })
    }
}

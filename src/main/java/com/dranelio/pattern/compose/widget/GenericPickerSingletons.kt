/*
 * Keeps two stored composable lambdas. One draws the drop-down arrow icon. The other stacks two
 * GenericPicker calls in a theme-padded column, one with a value and one without.
 */
package com.dranelio.pattern.compose.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * Draws the same arrow icon as dropdownPickerLambda1; the null contentDescription gives screen
 * readers no label to read.
 */
internal val genericPickerLambda1: @Composable () -> Unit = { ->
    androidx.compose.material.Icon(
            painterResource(R.drawable.ic_arrow_drop_down_black_24dp),
            contentDescription = null
    )
}

internal val genericPickerLambda2: @Composable () -> Unit = { ->
    Column(
            modifier = Modifier.padding(PatternTheme.metrics.margin.root),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        GenericPicker(text = "Picker value", onClick = { })
        // The gap height comes from the PatternTheme metrics rather than a fixed dp value.
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        // Passing empty text together with a placeholder string covers the picker's no-value case;
        // both onClick handlers do nothing.
        GenericPicker(placeholder = "Placeholder", text = "", onClick = { })
    }
}

package com.dranelio.pattern.activity.email

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dranelio.pattern.compose.theme.PatternTheme

import health.pattern.mobile.core.resource.StringResource

/**
 * Lays out one step header at the top left, on the theme surface colour with the root margin as
 * padding.
 */
internal val lambda1 = @Composable {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // num is 0 while the literal title reads "Step 1"; the two are set independently.
        EmailAddressVerificationStepHeader(
            num = 0,
            title = StringResource.forString("Step 1: This is the step title"),
        )
    }
}

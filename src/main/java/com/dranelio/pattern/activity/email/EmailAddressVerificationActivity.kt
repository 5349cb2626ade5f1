package com.dranelio.pattern.activity.email

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.StringResource

/**
 * Header for the two verification steps: a row of two step dots above a centred caption title.
 * index is zero-based; a value outside 0..1 leaves both dots outlined.
 */
@Composable
private fun EmailAddressVerificationStepHeader(
    index: Int,
    title: StringResource,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        val color = PatternTheme.colors.onSurfaceEmphasisMedium
        // Step indicator: the current step is a filled dot, the other one is outlined.
        repeat(2) {
            // Padding comes first in the chain, so it sits outside the dot and keeps neighbouring
            // dots apart.
            var modifier: Modifier = Modifier
                .padding(PatternTheme.metrics.spacing.closelyRelatedContent)
            // clip has to come before background, otherwise the fill would be drawn as a square.
            modifier = if (index == it) {
                modifier.clip(CircleShape)
                    .background(color)
            } else {
                modifier.border(1.dp, color, CircleShape)
            }
            // Because size follows the padding, each dot is 13dp across and its padding is added
            // around it.
            Box(modifier.size(13.dp))
        }
    }
    Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
    Text(
        text = title.resolve(),
        modifier = Modifier.fillMaxWidth(),
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        textAlign = TextAlign.Center,
        style = PatternTheme.typography.caption,
    )
}

@Preview
@Composable
private fun EmailAddressVerificationStepHeaderPreview() {
    PatternTheme {
    }
}

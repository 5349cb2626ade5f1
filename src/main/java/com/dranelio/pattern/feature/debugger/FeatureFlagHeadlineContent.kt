/*
 * Renders a feature flag's name in the title slot of its row. It is a composable function object
 * that captures the flag and draws the name in body1 style with the theme's high-emphasis
 * on-surface color.
 */
package com.dranelio.pattern.feature.debugger

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * Title slot of a flag row: the flag's name.
 */
internal class FeatureFlagHeadlineContent(
    private val featureFlag: FeatureFlagsScreenState.FeatureFlag,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = featureFlag.name,
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            style = PatternTheme.typography.body1,
        )
    }
}

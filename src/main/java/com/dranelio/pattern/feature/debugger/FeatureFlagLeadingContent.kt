package com.dranelio.pattern.feature.debugger

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Switch
import androidx.compose.runtime.Composable

/**
 * Leading slot of a flag row: a switch showing the flag's value; toggling it overrides the flag.
 */
internal class FeatureFlagLeadingContent(
    private val featureFlag: FeatureFlagsScreenState.FeatureFlag,
    private val viewModel: FeatureFlagsViewModel,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Switch(
            checked = featureFlag.value,
            onCheckedChange = { checked -> viewModel.onCheckedChange(featureFlag.name, checked) },
        )
    }
}

/*
 * Supplies the trailing slot of a flag row. For an overridden flag it shows a clear icon button,
 * and a click deletes that flag's override through the view model. For any other flag it draws
 * nothing.
 */
package com.dranelio.pattern.feature.debugger

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class FeatureFlagTrailingContent(
    private val featureFlag: FeatureFlagsScreenState.FeatureFlag,
    private val viewModel: FeatureFlagsViewModel,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) = with(scope) {
        // Only overridden flags get a button to drop the override
        if (featureFlag.overridden) {
            IconButton(
                onClick = remember(viewModel, featureFlag) {
                    DeleteOverrideAction(viewModel, featureFlag)
                },
                content = { Icon(imageVector = Icons.Default.Clear, contentDescription = null) },
            )
        }
    }
}

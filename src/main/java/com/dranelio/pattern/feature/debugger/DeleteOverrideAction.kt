/*
 * Callback that tells the view model to delete one flag's override, identified by its name.
 */
package com.dranelio.pattern.feature.debugger

internal class DeleteOverrideAction(
    private val viewModel: FeatureFlagsViewModel,
    private val featureFlag: FeatureFlagsScreenState.FeatureFlag,
) : () -> Unit {
    override fun invoke() = viewModel.onDeleteOverride(featureFlag.name)
}

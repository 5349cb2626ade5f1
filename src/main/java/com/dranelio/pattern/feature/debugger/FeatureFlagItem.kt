/*
 * Draws one flag row for a lazy list: the index picks the flag, and the row's leading, title and
 * trailing slots are built from that flag and the view model, with a divider drawn below.
 */
package com.dranelio.pattern.feature.debugger

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable

import com.dranelio.pattern.compose.list.GenericListRow

internal class FeatureFlagItem(
    private val items: List<FeatureFlagsScreenState.FeatureFlag>,
    private val viewModel: FeatureFlagsViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val featureFlag = items[index]
        GenericListRow(
            leadingContent = FeatureFlagLeadingContent(featureFlag, viewModel),
            title = FeatureFlagHeadlineContent(featureFlag),
            trailingContent = FeatureFlagTrailingContent(featureFlag, viewModel),
        )

        Divider()
    }
}

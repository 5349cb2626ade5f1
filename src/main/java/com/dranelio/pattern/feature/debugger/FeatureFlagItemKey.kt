/*
 * Adapts a per-item key lambda to the index-based form, resolving each index through items.
 */
package com.dranelio.pattern.feature.debugger

internal class FeatureFlagItemKey(
    private val key: (item: Any) -> Any,
    private val items: List<FeatureFlagsScreenState.FeatureFlag>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}

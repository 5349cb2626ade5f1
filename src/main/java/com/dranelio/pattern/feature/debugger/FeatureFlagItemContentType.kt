/*
 * Adapts a per-item content-type lambda to an index-based one by looking each flag up in items.
 */
package com.dranelio.pattern.feature.debugger

internal class FeatureFlagItemContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<FeatureFlagsScreenState.FeatureFlag>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}

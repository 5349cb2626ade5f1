package com.dranelio.pattern.feature.debugger

// Default per-item lambda for the lazy list: every item maps to null
internal object FeatureFlagItemsDefaultKey : (Any?) -> Nothing? {
    /**
     * One shared instance gives null for any item, including null.
     */
    override fun invoke(item: Any?): Nothing? = null
}

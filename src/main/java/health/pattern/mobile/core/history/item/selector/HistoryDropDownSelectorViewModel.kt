/*
 * Builds the state of a drop-down selector on the history screen. It reads the value stored under
 * a context key, falls back to the first option's value, and finds that value's position among the
 * options.
 */
package health.pattern.mobile.core.history.item.selector

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.resource.StringResource

/**
 * View model for a drop down style option on history screen.
 */
public data class HistoryDropDownSelectorViewModel(
    val contextKey: String,
    val placeholder: StringResource,
    val options: List<Pair<StringResource, Any>>,
    val selectedIndex: Int?
) {
    public companion object {
        public fun forContextKey(
            context: HistoryContext,
            contextKey: String,
            placeholder: StringResource,
            options: List<Pair<StringResource, Any>>
        ): HistoryDropDownSelectorViewModel {
            // A stored value takes precedence. options.first() runs only when nothing is stored,
            // and it throws on an empty options list.
            val selected = context.custom[contextKey] ?: options.first().second
            return HistoryDropDownSelectorViewModel(
                contextKey,
                placeholder,
                options,
                selectedIndex = options.indexOfFirst {
                    // Options are matched with equals. When no option matches, indexOfFirst gives
                    // -1 rather than null.
                    it.second == selected
                }
            )
        }
    }
}

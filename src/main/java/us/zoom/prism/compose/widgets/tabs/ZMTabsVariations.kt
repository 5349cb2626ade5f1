package us.zoom.prism.compose.widgets.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import us.zoom.prism.compose.theme.ZMPrismTheme

/**
 *  Defines style variations for ZMTabs component in a Prism design system.
 */
sealed class ZMTabsVariations {

    /**
     * Retrieves the color of the indicator when the tab is selected.
     */
    @get:Composable
    abstract val indicatorColor: Color

    /**
     * Retrieves the color of the divider between tabs.
     */
    @get:Composable
    abstract val dividerColor: Color

    /**
     * Retrieves the color of the content when the tab is selected.
     */
    @get:Composable
    abstract val selectedContentColor: Color

    /**
     * Retrieves the color of the content when the tab is not selected.
     */
    @get:Composable
    abstract val unselectedContentColor: Color

    /**
     * Default variation for ZMTabs, applies the Prism theme colors.
     */
    object Default : ZMTabsVariations() {

        /**
         * Retrieves the color of the indicator when the tab is selected.
         */
        override val indicatorColor: Color
            @Composable
            get() = ZMPrismTheme.colors.border_primary

        /**
         * Retrieves the color of the divider between tabs.
         */
        override val dividerColor: Color
            /**
             * Subtle rather than primary border, so the divider sits visually below the indicator.
             */
            @Composable
            get() = ZMPrismTheme.colors.border_subtle_neutral

        /**
         * Retrieves the color of the content when the tab is selected.
         */
        override val selectedContentColor: Color
            /**
             * Selected content uses the stronger neutral text shade; unselected content uses the
             * weaker strong shade.
             */
            @Composable
            get() = ZMPrismTheme.colors.text_stronger_neutral

        /**
         * Retrieves the color of the content when the tab is not selected.
         */
        override val unselectedContentColor: Color
            @Composable
            get() = ZMPrismTheme.colors.text_strong_neutral

    }
}

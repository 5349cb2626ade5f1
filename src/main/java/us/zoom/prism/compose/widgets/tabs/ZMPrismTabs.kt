package us.zoom.prism.compose.widgets.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeFlavor

/**
 * Display a tab selection bar that allows the user to switch between different items based
 * on their selected state. Tabs are evenly distributed through the entire width of the tabs
 * container widget.
 */
@Composable
fun ZMFixedTabs(
    modifier: Modifier = Modifier,
    variation: ZMTabsVariations = ZMTabsVariations.Default,
    selectedTabIndex: Int,
    tabs: List<String>,
    onClickTab: (Int) -> Unit,
) {
    TabRow(
        modifier = modifier,
        selectedTabIndex = selectedTabIndex,
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        indicator = { tabPositions: List<TabPosition> ->
            ZMTabIndicator(selectedTabIndex, tabPositions, variation)
        },
        divider = {
            ZMTabDivider(variation)
        }
    ) {
        tabs.forEachIndexed { index, label ->
            Tab(
                selected = index == selectedTabIndex,
                onClick = remember(onClickTab, index) { { onClickTab(index) } },
                selectedContentColor = variation.selectedContentColor,
                unselectedContentColor = variation.unselectedContentColor,
                content = { ZMScrollableTabText(label) }
            )
        }
    }
}

/**
 * Displays a simple fixed tabs preview widget in the design surface of Android Studio
 */
@Preview
@Composable
fun PreviewFixedTabs() {
    ZMPrismTheme(ZMPrismThemeFlavor.FollowSystem) {
        ZMFixedTabs(
            selectedTabIndex = 0,
            tabs = listOf("Tab 1", "Tab 2", "Tab 3"),
            onClickTab = {}
        )
    }
}

/**
 * Display a tab selection bar that allows the user to switch between different items based on
 * their selected state. Tabs are scrollable and start after a leading padding of 52dp.
 */
@Composable
fun ZMScrollableTabs(
    modifier: Modifier = Modifier,
    variation: ZMTabsVariations = ZMTabsVariations.Default,
    selectedTabIndex: Int,
    tabs: List<String>,
    onClickTab: (Int) -> Unit,
) {
    ScrollableTabRow(
        modifier = modifier
            .padding(start = 52.dp),
        selectedTabIndex = selectedTabIndex,
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = { tabPositions: List<TabPosition> ->
            ZMTabIndicator(selectedTabIndex, tabPositions, variation)
        },
        divider = {
            ZMTabDivider(variation)
        }
    ) {
        tabs.forEachIndexed { index, label ->
            Tab(
                selected = index == selectedTabIndex,
                onClick = remember(onClickTab, index) { { onClickTab(index) } },
                selectedContentColor = variation.selectedContentColor,
                unselectedContentColor = variation.unselectedContentColor,
                content = { ZMScrollableTabText(label) }
            )
        }
    }
}

/**
 * Displays a simple scrollable tabs preview widget in the design surface of Android Studio
 */
@Preview
@Composable
fun PreviewScrollableTabs() {
    ZMPrismTheme(ZMPrismThemeFlavor.FollowSystem) {
        ZMScrollableTabs(
            selectedTabIndex = 0,
            tabs = listOf("Tab 1", "Tab 2", "Tab 3"),
            onClickTab = {}
        )
    }
}

/**
 * Display a tab selection bar that allows the user to switch between different items based on
 * their selected state. The tab texts and a full-width scrollable tab row are laid out inside a box
 * that aligns its content with the given alignment.
 */
@Composable
fun ZMAlignedScrollableTabs(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    variation: ZMTabsVariations = ZMTabsVariations.Default,
    selectedTabIndex: Int,
    tabs: List<String>,
    onClickTab: (Int) -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = contentAlignment
    ) {
        // Every label is emitted once on its own and again inside the row. All children are
        // measured with the same incoming constraints.
        Layout(
            content = {

                tabs.forEach { label ->
                    ZMScrollableTabText(label)
                }

                ScrollableTabRow(
                    modifier = Modifier.fillMaxWidth(),
                    selectedTabIndex = selectedTabIndex,
                    containerColor = Color.Transparent,
                    contentColor = Color.Transparent,
                    edgePadding = 0.dp,
                    indicator = { tabPositions: List<TabPosition> ->
                        ZMTabIndicator(selectedTabIndex, tabPositions, variation)
                    },
                    divider = {
                        ZMTabDivider(variation)
                    }
                ) {

                    tabs.forEachIndexed { index, label ->
                        Tab(
                            selected = index == selectedTabIndex,
                            onClick = remember(onClickTab, index) { { onClickTab(index) } },
                            selectedContentColor = variation.selectedContentColor,
                            unselectedContentColor = variation.unselectedContentColor,
                            content = { ZMScrollableTabText(label) },
                        )
                    }
                }
            }
        ) { measurables, constraints ->
            // Every child is measured, but only the tab row, emitted last, is placed
            val placeables = measurables.map { it.measure(constraints) }
            // The layout is as wide as its widest child; the fallback to 0 covers an empty child
            // list.
            val width = placeables.maxOfOrNull { it.width } ?: 0
            // Height is the row's own height; the separately measured labels add nothing.
            val height = placeables.last().height
            // The row is placed at x = 0 and y = 0. Horizontal
            // alignment therefore comes only from the surrounding Box.
            layout(width, height) {
                placeables.last().placeRelative(0, 0)
            }
        }
    }
}

/**
 * Displays a simple aligned scrollable tabs preview widget in the design surface of Android Studio
 */
@Preview
@Composable
fun PreviewAlignedScrollableTabs() {
    ZMPrismTheme(ZMPrismThemeFlavor.FollowSystem) {
        ZMAlignedScrollableTabs(
            selectedTabIndex = 0,
            tabs = listOf("Tab 1", "Tab 2", "Tab 3"),
            onClickTab = {}
        )
    }
}

@Composable
internal fun ZMScrollableTabText(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .padding(
                horizontal = 16.dp, vertical = 14.dp
            ),
        color = Color.Unspecified,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
    )
}

@Composable
private fun ZMTabIndicator(
    selectedTabIndex: Int,
    tabPositions: List<TabPosition>,
    variation: ZMTabsVariations
) {
    // Draws no indicator when the index has no matching position, such as -1 or an empty tab list,
    // so indexing tabPositions cannot throw.
    if (selectedTabIndex in tabPositions.indices) {
        TabRowDefaults.Indicator(
            Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
            height = 2.dp,
            color = variation.indicatorColor
        )
    }
}

@Composable
private fun ZMTabDivider(variation: ZMTabsVariations) {
    // The 1dp divider runs under the whole row in the variation's divider color.
    Divider(thickness = 1.dp, color = variation.dividerColor)
}

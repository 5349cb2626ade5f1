/*
 * Shows a sideways-scrolling row of text labels in which the label at the viewport center is the
 * selection, and labels shrink and fade as they move away from it. Padding of half the viewport on
 * each end lets the first and last labels reach the center, and a snap fling settles the row after
 * a swipe. When scrolling stops, the label nearest the center is reported through
 * onSelectedIndexChange. Each new selectedIndex is scrolled to the center by scrollToItemCenter,
 * which needs the target laid out before resolveItemOffsetToCenter can give an exact offset.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import kotlin.math.abs

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeHorizontalSelector(
    items: List<String>,
    backgroundColor: Color,
    textColor: Color,
    selectedIndex: Int,
    onSelectedIndexChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    animateScroll: Boolean = !LocalInspectionMode.current,
) {
    val lazyListState = rememberLazyListState()
    // The snap fling shares lazyListState, so the derived states and effects below see the same
    // positions it settles on.
    val flingBehavior = rememberSnapFlingBehavior(lazyListState)

    val textStyle = HomeTheme.selectorTextStyle(color = textColor)

    /**
     * Indicates if LazyRow is at the first item with no offset
     */
    val fixSnapToFirstItem by remember {
        derivedStateOf {
            val visibleItem =
                lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()
            return@derivedStateOf visibleItem != null &&
                    visibleItem.index == 0 &&
                    visibleItem.offset == 0 &&
                    !lazyListState.isScrollInProgress
        }
    }

    /**
     * Indicates if LazyRow is at the last item with no offset
     */
    val fixSnapToLastItem by remember(items.size) {
        // When offset plus size is 0, the last item ends at the content start, so its center sits
        // size/2 pixels before the viewport center. The key items.size keeps the compared index
        // current.
        derivedStateOf {
            val visibleItem =
                lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()
            return@derivedStateOf visibleItem != null &&
                    visibleItem.index == items.size - 1 &&
                    (visibleItem.offset + visibleItem.size) == 0 &&
                    !lazyListState.isScrollInProgress
        }
    }

    val scrolledPage by remember {
        derivedStateOf {
            val layoutInfo = lazyListState.layoutInfo
            val viewPortCenter =
                (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
            // The item whose center is nearest the viewport center wins. For example, with centers
            // at 40 and -90 around a center of 0, the first one is chosen.
            val item = layoutInfo.visibleItemsInfo.minByOrNull {
                val itemCenter = it.offset + it.size / 2
                abs(itemCenter - viewPortCenter)
            }
            item?.index.takeIf { !lazyListState.isScrollInProgress }
        }
    }

    // A null overscroll configuration removes the overscroll effect at both ends of the row.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        BoxWithConstraints(
            modifier = modifier
                .background(backgroundColor)
        ) {
            val halfViewPortWidth = maxWidth / 2
            // The half width is used twice: as dp for the content padding, and as pixels for the
            // center distance in each item.
            val halfViewPortWidthInPx = with(LocalDensity.current) {
                halfViewPortWidth.toPx()
            }

            LazyRow(
                modifier = Modifier.fillMaxSize(),
                state = lazyListState,
                contentPadding = PaddingValues(horizontal = halfViewPortWidth),
                verticalAlignment = Alignment.CenterVertically,
                flingBehavior = flingBehavior,
            ) {
                itemsIndexed(items) { index, item ->
                    val itemDistanceFromCenter by remember {
                        derivedStateOf {
                            val visibleItemInfo =
                                lazyListState.layoutInfo.visibleItemsInfo.find {
                                    it.index == index
                                }
                            if (visibleItemInfo == null) {
                                0.7f
                            } else {
                                // Adding beforeContentPadding moves the item center into viewport
                                // coordinates, so it can be compared with halfViewPortWidthInPx.
                                val itemCenter =
                                    visibleItemInfo.offset + visibleItemInfo.size / 2 +
                                            lazyListState.layoutInfo.beforeContentPadding
                                // Offset from the center of the viewport
                                abs(halfViewPortWidthInPx - itemCenter)
                            }
                        }
                    }
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .clickable {
                                onSelectedIndexChange(index)
                            }
                            .graphicsLayer {
                                // The state is read inside the layer block, so a change in
                                // distance updates only the layer. At distance 0 the factor is
                                // infinite and is clamped to 1. At 75 px it is 0.8, giving scale
                                // and alpha 0.8. At 120 px it is 0.5, giving scale 0.8 and alpha
                                // 0.6.
                                val factor = 60f / itemDistanceFromCenter
                                this.scaleX = factor.coerceIn(0.8f..1f)
                                this.scaleY = factor.coerceIn(0.8f..1f)
                                this.alpha = factor.coerceIn(0.6f..1f)
                            },
                        text = item,
                        style = textStyle,
                    )
                }
            }
        }
    }

    // The effect restarts whenever either flag changes, and it acts only on a flag that is true.
    LaunchedEffect(key1 = fixSnapToFirstItem, key2 = fixSnapToLastItem) {
        if (fixSnapToFirstItem) {
            lazyListState.scrollToItemCenter(0, animated = animateScroll)
        }
        if (fixSnapToLastItem) {
            lazyListState.scrollToItemCenter(items.size - 1, animated = animateScroll)
        }
    }

    // This also runs on the first composition, so the initial selectedIndex starts out centered.
    LaunchedEffect(selectedIndex) {
        lazyListState.scrollToItemCenter(selectedIndex, animated = animateScroll)
    }

    LaunchedEffect(scrolledPage) {
        scrolledPage?.let {
            onSelectedIndexChange(it)
        }
    }
}

/**
 * Scroll the item to be centered
 */
private suspend fun LazyListState.scrollToItemCenter(
    index: Int,
    animated: Boolean,
) {
    // The quick path needs the item to be visible already. With 500 px padding on each side of a
    // 1000 px viewport and an 80 px item, the resolved offset is 40. That scrolls 40 px past the
    // item start and puts its center at 500.
    var centeringOffset =
        layoutInfo.resolveItemOffsetToCenter(index)
    if (centeringOffset != null) {
        if (animated) {
            animateScrollToItem(index, centeringOffset)
        } else {
            scrollToItem(index, centeringOffset)
        }
        return
    }

    // If can't resolve immediately, scrollToItem first
    // scrolls to given index so the item is visible.
    scrollToItem(index)

    // Now that the item is visible, the item center offset can be resolved.
    centeringOffset = layoutInfo.resolveItemOffsetToCenter(index)
    // If the item still cannot be resolved, the row stays where the plain scrollToItem left it.
    if (centeringOffset != null) {
        if (animated) {
            animateScrollToItem(index, centeringOffset)
        } else {
            scrollToItem(index, centeringOffset)
        }
    }
}

/**
 * Computes the center offset for an item at given index.
 *
 * Offset value can be provided directly to LazyListState.animateScrollToItem.
 * If item in given index is not visible, the value cannot be resolved and this function
 * return null.
 */
private fun LazyListLayoutInfo.resolveItemOffsetToCenter(index: Int): Int? =
    visibleItemsInfo.find { it.index == index }?.let { item ->
        -(viewportSize.width - beforeContentPadding - afterContentPadding - item.size) / 2
    }

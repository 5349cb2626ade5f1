/*
 * Supplies Compose padding with one inset shared by left and right and another shared by top and
 * bottom. For example, horizontal = 8.dp and vertical = 4.dp yield 8 dp on each side and 4 dp
 * above and below.
 */
package com.dranelio.pattern.compose.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

class PaddingValuesPerAxis(
  val horizontal: Dp = 0.dp,
  val vertical: Dp = 0.dp
) : PaddingValues {
  /**
   * The layout direction is ignored, so right-to-left layouts get the same side padding.
   */
  override fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp = horizontal
  override fun calculateTopPadding(): Dp = vertical
  override fun calculateRightPadding(layoutDirection: LayoutDirection): Dp = horizontal
  override fun calculateBottomPadding(): Dp = vertical

  override fun equals(other: Any?): Boolean =
    other is PaddingValuesPerAxis && horizontal == other.horizontal && vertical == other.vertical

  override fun hashCode(): Int {
    var result = horizontal.hashCode()
    result = 31 * result + vertical.hashCode()
    return result
  }

  override fun toString(): String = "PaddingValuesPerAxis(horizontal=$horizontal, vertical=$vertical)"
}

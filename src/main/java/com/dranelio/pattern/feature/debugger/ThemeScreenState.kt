/*
 * Theme picker state: one named entry per theme with its selected flag, plus override status.
 */
package com.dranelio.pattern.feature.debugger

import com.google.common.collect.ImmutableList

data class ThemeScreenState(
    val themes: ImmutableList<Theme>,
    val overridden: Boolean
) {
    data class Theme(val name: String, val selected: Boolean)
}

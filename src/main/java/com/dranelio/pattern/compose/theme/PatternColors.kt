/*
 * Flattens a Material 2 Colors set and a PatternCustomColors set into one read-only palette. Every
 * property is copied once when the object is built, so later writes to the mutable state in
 * PatternCustomColors are not seen here, and a new PatternColors must be made to pick them up.
 */
package com.dranelio.pattern.compose.theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * Both arguments are read only during construction, and neither is kept as a reference.
 */
class PatternColors(materialColors: Colors, customColors: PatternCustomColors) {
  // Material 2 colors
  val primary: Color = materialColors.primary
  val primaryVariant: Color = materialColors.primaryVariant
  val secondary: Color = materialColors.secondary
  val secondaryVariant: Color = materialColors.secondaryVariant
  val background: Color = materialColors.background
  val surface: Color = materialColors.surface
  val error: Color = materialColors.error
  val onPrimary: Color = materialColors.onPrimary
  val onSecondary: Color = materialColors.onSecondary
  val onBackground: Color = materialColors.onBackground
  val onSurface: Color = materialColors.onSurface
  val onError: Color = materialColors.onError
  /**
   * Comes from the Material set alone, because the custom colors carry no light or dark flag of
   * their own.
   */
  val isLight: Boolean = materialColors.isLight

  // Custom theme colors
  val surfaceSecondary: Color = customColors.surfaceSecondary
  val onSurfaceSecondary: Color = customColors.onSurfaceSecondary
  val onSurfaceEmphasisHigh: Color = customColors.onSurfaceEmphasisHigh
  val onSurfaceEmphasisMedium: Color = customColors.onSurfaceEmphasisMedium
  val onPrimaryEmphasisHigh: Color = customColors.onPrimaryEmphasisHigh
  val onPrimaryEmphasisMedium: Color = customColors.onPrimaryEmphasisMedium
  val titleOnSurface: Color = customColors.titleOnSurface
  val destructive: Color = customColors.destructive
  val onDestructive: Color = customColors.onDestructive
  val listBackground: Color = customColors.listBackground
  val dividerOnSurface: Color = customColors.dividerOnSurface
  /**
   * Placeholder text in inputs: the medium emphasis of text on the surface.
   */
  val inactiveOnSurface: Color = customColors.onSurfaceEmphasisMedium
}

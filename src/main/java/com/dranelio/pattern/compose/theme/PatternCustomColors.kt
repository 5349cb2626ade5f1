/*
 * Holds the extra theme colors as Compose snapshot state, so composables that read a property are
 * recomposed when it changes. Each constructor argument seeds the property of the same name, and
 * only code in this module may write them afterwards.
 */
package com.dranelio.pattern.compose.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

class PatternCustomColors(
  surfaceSecondary: Color,
  onSurfaceSecondary: Color,
  onSurfaceEmphasisHigh: Color,
  onSurfaceEmphasisMedium: Color,
  onPrimaryEmphasisHigh: Color,
  onPrimaryEmphasisMedium: Color,
  titleOnSurface: Color,
  destructive: Color,
  onDestructive: Color,
  listBackground: Color,
  dividerOnSurface: Color
) {
  /**
   * Structural equality means that assigning a Color equal to the current one records no change
   * and triggers no recomposition. The constructor parameter shadows the property name, so the
   * initializer reads the argument.
   */
  var surfaceSecondary: Color by mutableStateOf(surfaceSecondary, structuralEqualityPolicy()); internal set
  var onSurfaceSecondary: Color by mutableStateOf(onSurfaceSecondary, structuralEqualityPolicy()); internal set
  var onSurfaceEmphasisHigh: Color by mutableStateOf(onSurfaceEmphasisHigh, structuralEqualityPolicy()); internal set
  var onSurfaceEmphasisMedium: Color by mutableStateOf(onSurfaceEmphasisMedium, structuralEqualityPolicy()); internal set
  var onPrimaryEmphasisHigh: Color by mutableStateOf(onPrimaryEmphasisHigh, structuralEqualityPolicy()); internal set
  var onPrimaryEmphasisMedium: Color by mutableStateOf(onPrimaryEmphasisMedium, structuralEqualityPolicy()); internal set
  var titleOnSurface: Color by mutableStateOf(titleOnSurface, structuralEqualityPolicy()); internal set
  var destructive: Color by mutableStateOf(destructive, structuralEqualityPolicy()); internal set
  var onDestructive: Color by mutableStateOf(onDestructive, structuralEqualityPolicy()); internal set
  var listBackground: Color by mutableStateOf(listBackground, structuralEqualityPolicy()); internal set
  /**
   * To see updates, readers must keep reading through this object instead of copying values out,
   * as PatternColors does.
   */
  var dividerOnSurface: Color by mutableStateOf(dividerOnSurface, structuralEqualityPolicy()); internal set
}

/*
 * Provides the palette that composables fall back on when no value for LocalPatternColors is
 * supplied higher in the tree.
 */
package com.dranelio.pattern.compose.theme

import androidx.compose.material.lightColors
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Being static, a new provided value recomposes the whole subtree under the provider rather than
 * only its readers.
 */
internal val LocalPatternColors = staticCompositionLocalOf {
  // Default values mirror the default light theme.
  lightColors().run {
    // Each custom color falls back to a plain Material color, so high and medium emphasis look
    // alike by default.
    PatternColors(
      materialColors = this,
      customColors = PatternCustomColors(
        surfaceSecondary = surface,
        onSurfaceSecondary = onSurface,
        onSurfaceEmphasisHigh = onSurface,
        onSurfaceEmphasisMedium = onSurface,
        onPrimaryEmphasisHigh = onPrimary,
        onPrimaryEmphasisMedium = onPrimary,
        titleOnSurface = onSurface,
        destructive = error,
        onDestructive = onError,
        listBackground = surface,
        dividerOnSurface = onSurface
      )
    )
  }
}

/*
 * Provides a static composition local whose default PatternTypography, used when no provider
 * supplies one, is built entirely from Material's default Typography.
 */
package com.dranelio.pattern.compose.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.staticCompositionLocalOf

val LocalPatternTypography = staticCompositionLocalOf {
    val defaultPatternTypography = Typography()
    // With no custom set given, h7 and h8 both fall back to h6, and the four label-like styles
    // fall back to caption.
    PatternTypography(
        materialTypography = defaultPatternTypography,
        customTypography = PatternCustomTypography(
            h7 = defaultPatternTypography.h6,
            h8 = defaultPatternTypography.h6,
            error = defaultPatternTypography.caption,
            fieldLabel = defaultPatternTypography.caption,
            formFieldLabel = defaultPatternTypography.caption,
            listHeader = defaultPatternTypography.caption
        )
    )
}

/*
 * Combines the standard Material text styles with six extra app-specific styles into one object
 * that composables can read. Each property is read once, at construction, from one of the two
 * sources. The thirteen Material slots pass through under their own names, the custom slots come
 * from PatternCustomTypography, and inputText reuses Material's body1.
 */
package com.dranelio.pattern.compose.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle

class PatternTypography(
    materialTypography: Typography,
    customTypography: PatternCustomTypography
) {
    val h1: TextStyle = materialTypography.h1
    val h2: TextStyle = materialTypography.h2
    val h3: TextStyle = materialTypography.h3
    val h4: TextStyle = materialTypography.h4
    val h5: TextStyle = materialTypography.h5
    val h6: TextStyle = materialTypography.h6
    val subtitle1: TextStyle = materialTypography.subtitle1
    val subtitle2: TextStyle = materialTypography.subtitle2
    val body1: TextStyle = materialTypography.body1
    val body2: TextStyle = materialTypography.body2
    val button: TextStyle = materialTypography.button
    val caption: TextStyle = materialTypography.caption
    val overline: TextStyle = materialTypography.overline

    /**
     * These slots come only from customTypography, so a custom style can differ from every
     * Material slot without affecting them.
     */
    val h7: TextStyle = customTypography.h7
    val h8: TextStyle = customTypography.h8
    val error: TextStyle = customTypography.error
    val fieldLabel: TextStyle = customTypography.fieldLabel
    val formFieldLabel: TextStyle = customTypography.formFieldLabel
    val listHeader: TextStyle = customTypography.listHeader
    /**
     * Text typed into inputs, and their placeholders: the body text.
     */
    val inputText: TextStyle = materialTypography.body1
}

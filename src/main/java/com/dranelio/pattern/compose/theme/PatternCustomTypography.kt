package com.dranelio.pattern.compose.theme

import androidx.compose.ui.text.TextStyle

/**
 * Custom typography styles that are not covered by Material's [androidx.compose.material.Typography].
 *
 * @param error Styles text shown to denote an input error.
 * @param formFieldLabel Styles text shown as a label on input forms.
 */
class PatternCustomTypography(
  val h7: TextStyle,
  val h8: TextStyle,
  val error: TextStyle,
  val fieldLabel: TextStyle,
  val formFieldLabel: TextStyle,
  val listHeader: TextStyle
)

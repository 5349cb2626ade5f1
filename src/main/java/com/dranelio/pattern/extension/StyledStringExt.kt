/*
 * Turns a StyledString into a Spanned: its string is resolved against the context, then parsed
 * with its base and named styles.
 */
package com.dranelio.pattern.extension

import android.content.Context
import android.text.Spanned
import com.dranelio.pattern.util.SpannedStringParser
import health.pattern.mobile.core.resource.StyledString

fun StyledString.resolve(context: Context): Spanned = SpannedStringParser().parse(
    context,
    string.resolve(context),
    baseStyle,
    namedStyles,
)

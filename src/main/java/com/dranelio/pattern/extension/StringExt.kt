/*
 * Text helpers for display: locale-aware case changes, ellipsis truncation, initials, HTML to
 * Spanned conversion, and wrapping the whole string or each number inside an HTML-style tag.
 */
package com.dranelio.pattern.extension

import android.os.Build
import android.text.Html
import android.text.Spanned

import java.util.Locale
import java.util.regex.Pattern

fun String.capitalized(): String {
  return if (isNotEmpty()) {
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
  } else this
}

fun String.uncapitalized(): String {
  return if (isNotEmpty()) {
    replaceFirstChar { if (it.isUpperCase()) it.lowercase(Locale.getDefault()) else it.toString() }
  } else this
}

fun String.uncapitalizedPreservingAcronyms(): String {
  if (isEmpty()) return this

  val previewLength = minOf(4, length)
  val preview = substring(0, previewLength)
  val capitalCount = preview.count { it.isUpperCase() }
  val whitespaceCount = preview.count { it.isWhitespace() }

  // It takes two or more capitals and no whitespace in the first four characters, so "NASA rules"
  // stays as is while "My car" becomes "my car".
  val looksLikeAcronym = capitalCount >= 2 && whitespaceCount == 0
  return if (looksLikeAcronym) this else uncapitalized()
}

fun String.ellipsized(maxLength: Int, ellipsis: CharSequence = "\u2026"): String {
  // The ellipsis takes the last kept slot, so "abcdef" with maxLength 4 becomes "abc…".
  return if (length > maxLength) substring(0, maxLength - 1) + ellipsis else this
}

fun String.initials(max: Int): String {
  val keepWords =
    split(Regex("\\s+")).dropLastWhile { it.isEmpty() }
  buildList<String> {
    for (word in keepWords) {
      // size counts initials added, and words without letters add none, so "John 42 Smith" with
      // max 2 yields "JS".
      if (size >= max) break
      for (char in word) {
        if (char.isLetter()) {
          add(char.toString().uppercase(Locale.getDefault()))
          break
        }
      }
    }
  }.joinToString("").let { return it }
}

fun String.htmlToSpanned(): Spanned {
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    @Suppress("DEPRECATION")
    Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
  } else {
    @Suppress("DEPRECATION")
    Html.fromHtml(this)
  }
}

fun String.wrappingWithTag(tag: String = "s") = "<$tag>$this</$tag>"

private val NUMERIC_COMPONENT_PATTERN = Pattern.compile("([0-9]+([,.][0-9]+)?)")

fun String.wrappingNumericComponentsWithTag(tag: String = "s"): String {
  val matcher = NUMERIC_COMPONENT_PATTERN.matcher(this)
  // $1 keeps the number with its optional comma or dot fraction, so "1,5 kg" becomes "<s>1,5</s>
  // kg".
  return matcher.replaceAll("<$tag>$1</$tag>")
}

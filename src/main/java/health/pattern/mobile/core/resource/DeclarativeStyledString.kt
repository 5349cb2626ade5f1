package health.pattern.mobile.core.resource

/**
 * Provides the string and styling to that string.
 */
public data class DeclarativeStyledString(
  val string: StringResource,
  val baseStyle: DeclarativeTextStyle,
  val namedStyles: Map<String, DeclarativeTextStyle>,
) {
  /**
   * The single named style is stored under the key "s"; null gives an empty map.
   */
  internal constructor(
    string: StringResource,
    baseStyle: DeclarativeTextStyle,
    namedStyle: DeclarativeTextStyle? = null,
  ) : this(string, baseStyle, namedStyle?.let { mapOf("s" to namedStyle) }.orEmpty())
}

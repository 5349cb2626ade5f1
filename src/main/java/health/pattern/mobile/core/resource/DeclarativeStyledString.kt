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
   * The single named style (primaryStyleTag) is stored under the key "s"; null gives an empty map.
   */
  internal constructor(
    resource: StringResource,
    primaryStyle: DeclarativeTextStyle,
    primaryStyleTag: DeclarativeTextStyle? = null,
  ) : this(resource, primaryStyle, primaryStyleTag?.let { mapOf("s" to primaryStyleTag) }.orEmpty())
}

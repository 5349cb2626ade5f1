package health.pattern.mobile.core.resource

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle

/**
 * Allows declaring the style for a text string where this can also be accessed programmatically.
 */
public class DeclarativeTextStyle(private val accessor: @Composable (parameters: Map<String, String>) -> Annotation) {
  /**
   * Called with no arguments, the accessor receives an empty parameter map.
   */
  @Composable public operator fun invoke(parameters: Map<String, String> = emptyMap()): Annotation =
    accessor(parameters)

  /**
   * Represents the styling result.
   */
  public sealed class Annotation {
    /**
     * Simple styling annotation.
     */
    public data class Style(public val spanStyle: SpanStyle) : Annotation()

    /**
     * String annotation attached under a tag.
     */
    public data class StringAnnotation(public val tag: String, public val annotation: String) :
      Annotation()

    /**
     * Composite annotation piling multiple annotations.
     */
    public data class Composite(val annotations: List<Annotation>) : Annotation()
  }

  public companion object {
    /**
     * Wraps the SpanStyle in Annotation.Style, for styles that need no string annotation or
     * composite.
     */
    public fun forSpanStyle(accessor: @Composable (parameters: Map<String, String>) -> SpanStyle): DeclarativeTextStyle =
      DeclarativeTextStyle { Annotation.Style(accessor(it)) }
  }
}

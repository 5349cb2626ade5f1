package health.pattern.mobile.core.resource

import androidx.annotation.Keep
import androidx.annotation.StyleRes

@Keep
data class StyledString(
    val string: StringResource,
    @StyleRes
    val baseStyle: Int,
    val namedStyles: Map<String, Int>,
) {
    /**
     * A single named style is stored under the key "s". Null gives an empty map.
     */
    constructor(
        string: StringResource,
        @StyleRes baseStyle: Int,
        @StyleRes namedStyle: Int? = null,
    ) : this(string, baseStyle, namedStyle?.let { mapOf("s" to it) } ?: emptyMap())

    companion object {
        private val NUMERIC_COMPONENT = Regex("([0-9]+([,.][0-9]+)?)")

        /**
         * Wraps the whole text in the named style's tag: "2 pills" gives "<s>2 pills</s>".
         */
        fun wrapWithTag(string: StringResource): StringResource =
            StringResource.complex(string to "wrapWithTag") { context, args -> "<s>${args.first.resolve(context)}</s>" }

        /**
         * Wraps each number, with its decimal part, in the named style's tag: "1,5 mg x 20" gives
         * "<s>1,5</s> mg x <s>20</s>".
         */
        fun wrapNumericComponentsWithTag(string: StringResource): StringResource =
            StringResource.complex(string to "wrapNumericComponentsWithTag") { context, args ->
                args.first.resolve(context).replace(NUMERIC_COMPONENT, "<s>$1</s>")
            }
    }
}

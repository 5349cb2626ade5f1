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
}

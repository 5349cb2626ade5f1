package com.dranelio.pattern.util

object StringUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /**
     * The upper-cased first letters of up to [maxLength] words, e.g. "Mary Ann Smith" gives "MAS",
     * or an empty string when there are none.
     */
    @JvmStatic
    fun getInitials(name: String?, maxLength: Int): String {
        val initials = name.orEmpty()
            .split(Regex("\\s+"))
            .mapNotNull { word -> word.firstOrNull { it.isLetterOrDigit() } }
            .take(maxLength)
            .joinToString("")
            .uppercase()
        return initials
    }
}

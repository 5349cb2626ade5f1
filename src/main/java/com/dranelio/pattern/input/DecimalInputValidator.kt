/*
 * Filters numeric text input by matching it against a decimal pattern for the current locale and
 * then parsing it to a Double. Before each check, validateInput rebuilds the cached separator,
 * matcher and formatter if the default locale has changed.
 */
package com.dranelio.pattern.input

import com.dranelio.pattern.extension.parseOrNull
import com.dranelio.pattern.util.NumberFormatter
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Provides validation/filtering for numeric input
 */
object DecimalInputValidator {
    /**
     * Locale the cached separator, matcher and formatter were built for.
     */
    private var locale = Locale.getDefault()
    private var decimalSeparator: Char = '.'
    /**
     * Reused across calls through reset, and rebuilt only when the locale changes.
     */
    private lateinit var decimalMatcher: Matcher
    private lateinit var decimalFormatter: NumberFormat

    init {
        updateLocaleDependentObjects()
    }

    /**
     * Returns result for validating the [input]
     */
    fun validateInput(input: String): Result {
        if (locale != Locale.getDefault()) {
            locale = Locale.getDefault()
            updateLocaleDependentObjects()
        }

        // Empty text is accepted without a value.
        if (input.isEmpty()) {
            return Result.Accept(null)
        }

        val result = if (decimalMatcher.reset(input).matches()) {
            // A trailing separator such as "12." is accepted even if parsing yields null. Other
            // matching text is rejected when parsing fails.
            if (input.endsWith(decimalSeparator)) {
                val decimal = decimalFormatter.parseOrNull(input)?.toDouble()
                Result.Accept(decimal)
            } else {
                val number = decimalFormatter.parseOrNull(input) ?: return Result.Reject
                Result.Accept(number.toDouble())
            }
        } else {
            Result.Reject
        }

        return result
    }

    private fun updateLocaleDependentObjects() {
        decimalSeparator = DecimalFormatSymbols.getInstance().decimalSeparator
        // Allows a lone 0 or a number without a leading zero, optionally followed by the escaped
        // separator and digits. With '.', "0.5" and "12." match, but "012" and ".5" do not.
        decimalMatcher = Pattern.compile("(0|[1-9]\\d*)(\\$decimalSeparator\\d*)?").matcher("")
        decimalFormatter = NumberFormatter.decimalFormatterInstance()
    }

    sealed class Result {
        /**
         * Indicates that input should be allowed based on the [value]
         */
        data class Accept(val value: Double?) : Result()

        /**
         * Indicates that the input should be discarded
         */
        object Reject : Result()
    }
}

/*
 * Builds and shares preset java.text.NumberFormat instances for decimals, integers and percents.
 * Both factories create a default-locale format and then set rounding, digit bounds and grouping.
 * The shared vals are created once and are mutable, so changing a setting on one affects every
 * caller, and a later locale change isn't reflected in them.
 */
package com.dranelio.pattern.util

import java.math.RoundingMode
import java.text.NumberFormat

class NumberFormatter {

    companion object {

        @JvmStatic
        val decimal = decimalFormatterInstance()

        /**
         * Drops a zero fraction: in an English locale 2.0 formats as 2 and 2.46 as 2.5 with
         * HALF_UP.
         */
        @JvmStatic
        val optionalSingleDigitDecimal = decimalFormatterInstance(fractionDigits = 0..1)

        /**
         * Always shows one fraction digit, so 2 formats as 2.0.
         */
        @JvmStatic
        val requiredSingleDigitDecimal = decimalFormatterInstance(fractionDigits = 1..1)

        @JvmStatic
        val integer = decimalFormatterInstance(fractionDigits = 0..0)

        @JvmStatic
        val nonGroupedInteger = decimalFormatterInstance(fractionDigits = 0..0, isGroupingUsed = false)

        /**
         * The percent instance multiplies by 100, so 0.256 formats as 26% with no fraction.
         */
        @JvmStatic
        val integerPercent = percentFormatterInstance(fractionDigits = 0..0)

        /**
         * A minimum of one integer digit prints 0.5 rather than .5, and the large maximum keeps
         * high-order digits from being dropped.
         */
        @JvmStatic
        fun decimalFormatterInstance(integerDigits: ClosedRange<Int> = 1..2_000_000_000,
                                     fractionDigits: ClosedRange<Int> = 0..3,
                                     isGroupingUsed: Boolean = true,
                                     roundingMode: RoundingMode = RoundingMode.HALF_UP): NumberFormat {
            val numberFormat: NumberFormat = NumberFormat.getNumberInstance()
            numberFormat.roundingMode = roundingMode
            numberFormat.minimumIntegerDigits = integerDigits.start
            numberFormat.maximumIntegerDigits = integerDigits.endInclusive
            numberFormat.minimumFractionDigits = fractionDigits.start
            numberFormat.maximumFractionDigits = fractionDigits.endInclusive
            numberFormat.isGroupingUsed = isGroupingUsed

            return numberFormat
        }

        @JvmStatic
        fun percentFormatterInstance(integerDigits: ClosedRange<Int> = 1..2_000_000_000,
                                     fractionDigits: ClosedRange<Int> = 0..3,
                                     isGroupingUsed: Boolean = true,
                                     roundingMode: RoundingMode = RoundingMode.HALF_UP): NumberFormat {
            val numberFormat = NumberFormat.getPercentInstance()
            numberFormat.roundingMode = roundingMode
            numberFormat.minimumIntegerDigits = integerDigits.start
            numberFormat.maximumIntegerDigits = integerDigits.endInclusive
            numberFormat.minimumFractionDigits = fractionDigits.start
            numberFormat.maximumFractionDigits = fractionDigits.endInclusive
            numberFormat.isGroupingUsed = isGroupingUsed

            return numberFormat
        }
    }
}

/*
 * Lists the units a measurement may carry, each with a raw code string, and links them to the
 * measure library. Units that map to a Dimension are converted and formatted through that library;
 * the others fall back to their raw code. Companion helpers choose a default temperature, volume
 * or mass unit from a locale's country.
 */
package com.dranelio.pattern.model.measurement

import com.dranelio.measure.dimension.Dimension
import com.dranelio.measure.dimension.Energy
import com.dranelio.measure.dimension.Length
import com.dranelio.measure.dimension.Mass
import com.dranelio.measure.dimension.Temperature
import com.dranelio.measure.dimension.Volume
import com.dranelio.measure.format.QuantityFormat
import com.dranelio.measure.format.UnitFormat
import com.dranelio.measure.quantity.Quantity
import com.dranelio.measure.unit.Unit
import com.dranelio.pattern.extension.default
import com.dranelio.pattern.model.StringEnum
import com.dranelio.pattern.util.NumberFormatter

import java.text.NumberFormat
import java.util.Locale

/**
 * rawValue is the code string exposed through StringEnum, and it is the text shown for units that
 * have no Dimension.
 */
enum class MeasurementUnit(override val rawValue: String) : StringEnum {

    kilograms("kg"),
    grams("g"),
    milligrams("mg"),
    pounds("[lb_av]"),
    steps("{step}"),
    bloodPressure("mm[Hg]"),
    heartRate("{beats}/min"),
    seconds("s"),
    milligramPerDeciliter("mg/dL"),
    nanogramPerMilliliter("ng/mL"),
    degreesCelsius("Cel"),
    degreesFahrenheit("[degF]"),
    liters("L"),
    milliliters("mL"),
    fluidOunces("[foz_us]"),
    meters("m"),
    miles("[mi_i]"),
    feet("[ft_i]"),
    kilocalories("[Cal]"),
    percent("%"),
    one("");

    /**
     * Thirteen units map to a Dimension. The other eight (steps, bloodPressure, heartRate,
     * seconds, milligramPerDeciliter, nanogramPerMilliliter, percent and one) are null here, so
     * convert and the library formatting cannot handle them.
     */
    val convertibleUnit: Dimension? get() = when(this) {
        kilograms -> Mass.kilograms
        grams -> Mass.grams
        milligrams -> Mass.milligrams
        pounds -> Mass.pounds
        degreesCelsius -> Temperature.celsius
        degreesFahrenheit -> Temperature.fahrenheit
        liters -> Volume.liters
        milliliters -> Volume.milliliters
        fluidOunces -> Volume.fluidOunces
        meters -> Length.meters
        miles -> Length.miles
        feet -> Length.feet
        kilocalories -> Energy.kilocalories
        else -> null
    }

    /**
     * Uses the unit symbol from the default QuantityFormat when a Dimension exists, otherwise the
     * raw code string.
     */
    val formatted : String get() {
        val format = QuantityFormat.default
        return convertibleUnit?.let { format.unitFormat.format(it) } ?: rawValue
    }

    companion object {
        /**
         * The country code is upper-cased before matching. The ten listed codes get Fahrenheit,
         * and any other country, including an empty one, gets Celsius.
         */
        fun getPreferredTemperatureUnit(locale: Locale): MeasurementUnit {
            return when (locale.country.uppercase()) {
                "BS",  // Bahamas
                "BZ",  // Belize
                "FM",  // Micronesia
                "GU",  // Guam
                "KY",  // Cayman Islands
                "MH",  // Marshall Islands
                "PR",  // Puerto Rico
                "PW",  // Palau
                "US",  // United States of America
                "VI" -> degreesFahrenheit
                else -> degreesCelsius
            }
        }

        /**
         * Only the US gets fluid ounces; every other country gets liters.
         */
        fun getPreferredVolumeUnit(locale: Locale): MeasurementUnit {
            return when (locale.country.uppercase()) {
                "US" -> fluidOunces
                else -> liters
            }
        }

        /**
         * Only the US gets pounds; every other country gets kilograms.
         */
        fun getPreferredMassUnit(locale: Locale): MeasurementUnit {
            return when (locale.country.uppercase()) {
                "US" -> pounds
                else -> kilograms
            }
        }
    }

    /**
     * Converting to the same unit returns the value unchanged, even a null value or a unit without
     * a Dimension, such as seconds to seconds. Otherwise the result is null when the value is
     * null, when either unit lacks a Dimension, or when convertedOrNull gives no quantity.
     */
    fun convert(value: Double?, unit: MeasurementUnit): Double? {
        if (this == unit) return value
        if (value == null) return null

        val thisUnit = convertibleUnit
        val targetUnit = unit.convertibleUnit

        return when {
            thisUnit == null || targetUnit == null -> null
            else -> Quantity(value, thisUnit).convertedOrNull(targetUnit)?.value
        }
    }

    /**
     * Builds a new QuantityFormat from the given number format. Units with a Dimension are
     * formatted by the library; the rest produce the formatted number, a space and the raw code,
     * as in heartRate giving the number followed by " {beats}/min".
     */
    fun format(value: Double?, numberFormat: NumberFormat = NumberFormatter.optionalSingleDigitDecimal): String? {
        if (value == null) return null

        val format = QuantityFormat(numberFormat, UnitFormat())
        return convertibleUnit?.let { format.format(value, it) } ?: "${format.numberFormat.format(value)} $rawValue"
    }
}

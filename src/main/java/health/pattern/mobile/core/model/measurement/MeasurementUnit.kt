/*
 * Enumerates measurement units with their raw string codes, which follow UCUM notation, and maps a
 * raw code back to a unit.
 */
package health.pattern.mobile.core.model.measurement

enum class MeasurementUnit(val rawValue: String) {
    // Weight
    kilograms("kg"),
    grams("g"),
    /**
     * Grams, milligrams and kilocalories also serve as nutrient units in RelevantNutrient.
     */
    milligrams("mg"),
    pounds("[lb_av]"),

    // Count
    steps("{step}"),

    // Pressure
    bloodPressure("mm[Hg]"),

    // Heart
    heartRate("{beats}/min"),

    // Time
    seconds("s"),

    // Blood Sugar
    milligramPerDeciliter("mg/dL"),

    // Hormones
    nanogramPerMilliliter("ng/mL"),

    // Temperature
    degreesCelsius("Cel"),
    degreesFahrenheit("[degF]"),

    // Liquid Volume
    liters("L"),
    milliliters("mL"),
    fluidOunces("[foz_us]"),

    // Distance
    meters("m"),
    miles("[mi_i]"),
    feet("[ft_i]"),

    // Calories
    kilocalories("[Cal]"),

    // Ratio
    percent("%"),

    // Generic
    one("");

    companion object {
        /**
         * Compares codes exactly and case-sensitively, so "mg" and "Mg" differ; returns null when
         * no unit has the given code.
         */
        fun forRawValue(rawValue: String): MeasurementUnit? {
            return values().find { value ->
                value.rawValue == rawValue
            }
        }
    }
}

package health.pattern.mobile.core.model.measurement

import health.pattern.mobile.core.locale.currentLocale

/**
 * The units the current locale's country uses. Only the country counts; a locale with no country
 * gets the metric unit.
 */
fun preferredMeasurementUnitForMass(): MeasurementUnit =
    when (currentLocale().country.uppercase()) {
        "US" -> MeasurementUnit.pounds
        else -> MeasurementUnit.kilograms
    }

fun preferredMeasurementUnitForTemperature(): MeasurementUnit =
    when (currentLocale().country.uppercase()) {
        "BS",  // Bahamas
        "BZ",  // Belize
        "FM",  // Micronesia
        "GU",  // Guam
        "KY",  // Cayman Islands
        "MH",  // Marshall Islands
        "PR",  // Puerto Rico
        "PW",  // Palau
        "US",  // United States of America
        "VI" -> MeasurementUnit.degreesFahrenheit
        else -> MeasurementUnit.degreesCelsius
    }

fun preferredMeasurementUnitForVolume(): MeasurementUnit =
    when (currentLocale().country.uppercase()) {
        "US" -> MeasurementUnit.fluidOunces
        else -> MeasurementUnit.liters
    }

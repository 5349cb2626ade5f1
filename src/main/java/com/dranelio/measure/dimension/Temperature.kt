/*
 * Temperature units use kelvin at coefficient 1.0 as the reference; Celsius and Fahrenheit also
 * need a nonzero constant because their zero points differ from kelvin's.
 */
package com.dranelio.measure.dimension

import com.dranelio.measure.dimension.converter.LinearUnitConverter
import com.dranelio.measure.dimension.converter.UnitConverter

class Temperature(
    symbol: String,
    converter: UnitConverter,
) : Dimension(symbol, converter) {
    companion object {
        @JvmStatic
        val kelvin = Temperature("K", LinearUnitConverter(1.0))

        /**
         * Coefficient 1.0 with constant 273.15, so 0 °C lines up with 273.15 K and a one-degree
         * step is equal in both scales.
         */
        @JvmStatic
        val celsius = Temperature("°C", LinearUnitConverter(1.0, 273.15))

        // K = (°F + 459.67) × 5/9
        @JvmStatic
        val fahrenheit =
            Temperature(
                "°F",
                LinearUnitConverter(
                    coefficient = 0.55555555555556,
                    constant = 255.37222222222428
                )
            )
    }
}

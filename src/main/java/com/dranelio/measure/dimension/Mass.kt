/*
 * Mass units as Mass instances whose converter coefficient is the unit's size in grams, so grams
 * is the reference at 1.0.
 */
package com.dranelio.measure.dimension

import com.dranelio.measure.dimension.converter.LinearUnitConverter
import com.dranelio.measure.dimension.converter.UnitConverter

class Mass(
    symbol: String,
    converter: UnitConverter,
) : Dimension(symbol, converter) {
    companion object {
        @JvmStatic
        val grams = Mass("g", LinearUnitConverter(1.0))
        /**
         * Prefix helpers build "kg" with coefficient 1000 and "mg" with 0.001 from the grams
         * symbol.
         */
        @JvmStatic
        val kilograms = MetricPrefix.kilo(grams)
        @JvmStatic
        val milligrams = MetricPrefix.milli(grams)

        @JvmStatic
        val pounds = Mass("lbs", LinearUnitConverter(453.59237))
    }
}

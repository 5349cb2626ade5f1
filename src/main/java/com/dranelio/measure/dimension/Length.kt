/*
 * Length units as Length instances whose converter coefficient is the unit's size in meters, with
 * meters at 1.0 as the reference.
 */
package com.dranelio.measure.dimension

import com.dranelio.measure.dimension.converter.LinearUnitConverter
import com.dranelio.measure.dimension.converter.UnitConverter

class Length(
    symbol: String,
    converter: UnitConverter,
) : Dimension(symbol, converter) {
    companion object {
        @JvmStatic
        val meters = Length("m", LinearUnitConverter(1.0))
        /**
         * Only the symbol of meters is read here, giving "km"; the coefficient 1000 comes from the
         * prefix alone.
         */
        @JvmStatic
        val kilometers = MetricPrefix.kilo(meters)

        @JvmStatic
        val feet = Length("ft", LinearUnitConverter(0.3048))
        @JvmStatic
        val miles = Length("mi", LinearUnitConverter(1609.34))
    }
}

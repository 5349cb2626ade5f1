/*
 * Volume units as Volume instances whose converter coefficient is the unit's size in liters, with
 * liters at 1.0 as the reference.
 */
package com.dranelio.measure.dimension

import com.dranelio.measure.dimension.converter.LinearUnitConverter
import com.dranelio.measure.dimension.converter.UnitConverter

class Volume(
    symbol: String,
    converter: UnitConverter,
) : Dimension(symbol, converter) {
    companion object {
        @JvmStatic
        val liters = Volume("L", LinearUnitConverter(1.0))
        /**
         * Produces symbol "mL" with coefficient 0.001.
         */
        @JvmStatic
        val milliliters = MetricPrefix.milli(liters)

        @JvmStatic
        val fluidOunces = Volume("fl oz", LinearUnitConverter(0.0295735))
    }
}

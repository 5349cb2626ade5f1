/*
 * Energy units as Energy instances whose linear converter coefficient is the unit's size in
 * joules; joules has coefficient 1.0 and serves as the reference.
 */
package com.dranelio.measure.dimension

import com.dranelio.measure.dimension.converter.LinearUnitConverter
import com.dranelio.measure.dimension.converter.UnitConverter

class Energy(
    symbol: String,
    converter: UnitConverter,
) : Dimension(symbol, converter) {
    companion object {
        @JvmStatic
        val joules = Energy("J", LinearUnitConverter(1.0))

        @JvmStatic
        val calories = Energy("cal", LinearUnitConverter(4.184))
        /**
         * 4184 is 1000 × 4.184, the calorie coefficient scaled by a thousand.
         */
        @JvmStatic
        val kilocalories = Energy("kcal", LinearUnitConverter(4184.0))
    }
}

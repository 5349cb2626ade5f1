/*
 * Base for measured units: a Unit symbol paired with a module-internal converter.
 */
package com.dranelio.measure.dimension

import com.dranelio.measure.dimension.converter.UnitConverter
import com.dranelio.measure.unit.Unit

abstract class Dimension(
    symbol: String,
    internal val converter: UnitConverter
): Unit(symbol)

package com.dranelio.measure.dimension.converter

/**
 * Linear converter from a unit to the dimension's base unit.
 */
data class LinearUnitConverter(val coefficient: Double, val constant: Double = 0.0) : UnitConverter {

    override fun toBaseUnitValue(unitValue: Double): Double {
        return (unitValue * coefficient) + constant
    }

    override fun fromBaseUnitValue(baseUnitValue: Double): Double {
        // Undoes toBaseUnitValue; a zero coefficient gives Infinity or NaN here.
        return (baseUnitValue - constant) / coefficient
    }
}

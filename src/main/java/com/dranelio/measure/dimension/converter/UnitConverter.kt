package com.dranelio.measure.dimension.converter

/**
 * Converter for units within a dimension.
 */
interface UnitConverter {

    /**
     * Converts a value to the dimension's base unit.
     */
    fun toBaseUnitValue(unitValue: Double): Double

    /**
     * Converts a value from the dimension's base unit.
     */
    fun fromBaseUnitValue(baseUnitValue: Double): Double
}

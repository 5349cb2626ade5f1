/*
 * Converts a quantity through the dimension's base unit: the source unit's toBaseUnitValue, then
 * the target's fromBaseUnitValue. convertedOrNull returns null where converted's require checks
 * would throw.
 */
package com.dranelio.measure.quantity

import com.dranelio.measure.dimension.Dimension
import com.dranelio.measure.unit.Unit

/**
 * Value with an associated unit.
 *
 * Quantity is immutable.
 */
class Quantity(val value: Double, val unit: Unit) {

    fun convertedOrNull(unit: Unit): Quantity? {
        if (!canBeConvertedTo(unit)) {
            return null
        }

        return converted(unit)
    }

    fun converted(unit: Unit): Quantity {
        require(this.unit is Dimension)
        require(unit is Dimension)
        require(canBeConvertedTo(unit))

        val baseValue = this.unit.converter.toBaseUnitValue(value)
        val unitValue = unit.converter.fromBaseUnitValue(baseValue)
        return Quantity(unitValue, unit)
    }

    fun canBeConvertedTo(unit: Unit): Boolean {
        val thisUnit = this.unit
        // True when the target is an instance of this unit's class, so it holds for a subclass
        // target but not for a superclass one.
        return thisUnit is Dimension && unit is Dimension && thisUnit::class.isInstance(unit)
    }
}

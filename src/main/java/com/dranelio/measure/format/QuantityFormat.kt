/*
 * Renders a quantity as its number, formatted by the given NumberFormat, then one space, then the
 * unit text from UnitFormat; the value-and-unit overload wraps both in a Quantity first.
 */
package com.dranelio.measure.format

import com.dranelio.measure.quantity.Quantity
import com.dranelio.measure.unit.Unit
import java.text.NumberFormat

/**
 * Quantity formatter.
 */
class QuantityFormat(
        val numberFormat: NumberFormat,
        val unitFormat: UnitFormat) {

    fun format(quantity: Quantity): String {
        return numberFormat.format(quantity.value) + " " + unitFormat.format(quantity.unit)
    }

    fun format(value: Double, unit: Unit): String {
        return format(Quantity(value, unit))
    }

    companion object
}

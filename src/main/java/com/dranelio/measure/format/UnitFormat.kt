/*
 * Renders a unit as its symbol string, unchanged.
 */
package com.dranelio.measure.format

import com.dranelio.measure.unit.Unit

/**
 * Unit formatter.
 */
class UnitFormat() {

    fun format(unit: Unit): String {
        return unit.symbol
    }

    companion object
}

/*
 * Copies a list of measurements into an ArrayList subclass whose overrides each delegate straight
 * to ArrayList, so it behaves like a plain ArrayList; equality and hashing are inherited
 * unchanged.
 */
package com.dranelio.pattern.worker

import com.dranelio.pattern.model.measurement.Measurement

@Suppress("EqualsOrHashCode")
class MeasurementList(list: List<Measurement>) : ArrayList<Measurement>(list) {
    override val size: Int
        get() = super.size

    override fun contains(element: Measurement): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: Measurement): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: Measurement): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: Measurement): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): Measurement {
        return super.removeAt(index)
    }
}

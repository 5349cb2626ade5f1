/*
 * Checks Quantity conversion between units of temperature and of mass, and that converting to
 * another dimension yields null.
 */
package com.dranelio.measure

import com.dranelio.measure.dimension.Mass
import com.dranelio.measure.dimension.Temperature
import com.dranelio.measure.quantity.Quantity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class QuantityTest {
    @Test
    fun convertsBetweenScalesWithOffsets() {
        // Offsets matter here: 100 °C is 100 × 9/5 + 32 = 212 °F, and −40 is where both scales
        // agree.
        assertEquals(212.0, Quantity(100.0, Temperature.celsius).converted(Temperature.fahrenheit).value, 1e-6)
        assertEquals(-40.0, Quantity(-40.0, Temperature.fahrenheit).converted(Temperature.celsius).value, 1e-6)
        assertEquals(273.15, Quantity(0.0, Temperature.celsius).converted(Temperature.kelvin).value, 1e-9)
    }

    @Test
    fun convertsPrefixedAndForeignUnits() {
        assertEquals(2.20462, Quantity(1.0, Mass.kilograms).converted(Mass.pounds).value, 1e-5)
        assertEquals(1500.0, Quantity(1.5, Mass.grams).converted(Mass.milligrams).value, 1e-9)
    }

    @Test
    fun refusesToConvertAcrossDimensions() {
        // convertedOrNull returns null rather than throwing when mass is asked for in a
        // temperature unit.
        assertNull(Quantity(1.0, Mass.grams).convertedOrNull(Temperature.kelvin))
    }
}

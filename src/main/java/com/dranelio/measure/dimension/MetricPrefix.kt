/*
 * Builds a prefixed unit of the same concrete Dimension type as its argument. Each function
 * computes a power-of-ten multiplier, prepends a prefix to the argument's symbol, and reflectively
 * constructs a new D with a LinearUnitConverter holding only that multiplier. The argument's own
 * converter is never read, so the new unit's coefficient is the bare multiplier. The functions are
 * inline and reified so D::class is known at the call site.
 */
package com.dranelio.measure.dimension

import com.dranelio.measure.dimension.converter.LinearUnitConverter
import kotlin.math.pow

@Suppress("unused")
object MetricPrefix {
    inline fun <reified D : Dimension> giga(dimension: D): D {
        val multiplier = 10.0.pow(9.0)

        // Relies on the first constructor of D taking (symbol, converter) in that order, as every
        // Dimension subclass declared in these files does; the result is cast back to D.
        return D::class.constructors.first()
            .call("G${dimension.symbol}", LinearUnitConverter(multiplier)) as D
    }

    inline fun <reified D : Dimension> mega(dimension: D): D {
        val multiplier = 10.0.pow(6.0)

        return D::class.constructors.first()
            .call("M${dimension.symbol}", LinearUnitConverter(multiplier)) as D
    }

    inline fun <reified D : Dimension> kilo(dimension: D): D {
        val multiplier = 10.0.pow(3.0)

        return D::class.constructors.first()
            .call("k${dimension.symbol}", LinearUnitConverter(multiplier)) as D
    }

    inline fun <reified D : Dimension> deci(dimension: D): D {
        val multiplier = 10.0.pow(-1.0)

        return D::class.constructors.first()
            .call("d${dimension.symbol}", LinearUnitConverter(multiplier)) as D
    }

    inline fun <reified D : Dimension> centi(dimension: D): D {
        val multiplier = 10.0.pow(-2.0)

        return D::class.constructors.first()
            .call("c${dimension.symbol}", LinearUnitConverter(multiplier)) as D
    }

    inline fun <reified D : Dimension> milli(dimension: D): D {
        val multiplier = 10.0.pow(-3.0)

        return D::class.constructors.first()
            .call("m${dimension.symbol}", LinearUnitConverter(multiplier)) as D
    }

    inline fun <reified D : Dimension> micro(dimension: D): D {
        val multiplier = 10.0.pow(-6.0)

        // The prefix here is the micro sign "µ", not the letter "u".
        return D::class.constructors.first()
            .call("µ${dimension.symbol}", LinearUnitConverter(multiplier)) as D
    }

    inline fun <reified D : Dimension> nano(dimension: D): D {
        val multiplier = 10.0.pow(-9.0)

        return D::class.constructors.first()
            .call("n${dimension.symbol}", LinearUnitConverter(multiplier)) as D
    }

    inline fun <reified D : Dimension> multiple(
        dimension: D,
        prefix: String,
        base: Int,
        exponent: Int
    ): D {
        // The multiplier is base raised to exponent, e.g. base 2 and exponent 10 give 1024.0,
        // while a negative exponent gives a fraction below 1.
        val multiplier = base.toDouble().pow(exponent.toDouble())

        return D::class.constructors.first()
            .call("$prefix${dimension.symbol}", LinearUnitConverter(multiplier)) as D
    }
}

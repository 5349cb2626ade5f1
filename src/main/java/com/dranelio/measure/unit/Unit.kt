package com.dranelio.measure.unit

/**
 * Measurement unit with an associated symbol.
 */
abstract class Unit(internal val symbol: String)

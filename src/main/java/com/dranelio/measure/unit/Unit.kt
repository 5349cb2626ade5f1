package com.dranelio.measure.unit

/**
 * Measurement unit with an associated symbol.
 */
abstract class Unit(@PublishedApi internal val symbol: String)

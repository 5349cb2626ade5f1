package com.dranelio.pattern.model.measurement.source

import com.dranelio.pattern.model.StringEnum

/**
 * Each rawValue is two slash-separated segments, and the first is always "pattern".
 */
enum class MeasurementSourceName(override val rawValue: String) : StringEnum {
    PatternAndroid("pattern/pattern-android"),
    AndUc352Ble("pattern/aduc352ble"),
    MMedicChoiceS1("pattern/mmedichoices1"),
    MockWeightScale("pattern/mockweightscale");

    /**
     * The segment before the slash, e.g. "pattern".
     */
    val provider: String get() = rawValue.substringBefore('/')

    /**
     * The segment after the slash, e.g. "aduc352ble".
     */
    val providerId: String get() = rawValue.substringAfter('/')
}

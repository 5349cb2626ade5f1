package com.dranelio.pattern.model.measurement.source

import com.dranelio.pattern.model.StringEnum

/**
 * Each rawValue is two slash-separated segments, and the first is always "pattern".
 */
enum class MeasurementSourceName(override val rawValue: String) : StringEnum {
    PatternAndroid("pattern/pattern-android"),
    AndUc352Ble("pattern/aduc352ble"),
    MMedicChoiceS1("pattern/mmedichoices1")
}

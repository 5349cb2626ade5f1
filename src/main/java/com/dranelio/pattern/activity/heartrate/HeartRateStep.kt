/*
 * Three steps are listed, and their declaration order fixes each ordinal and the order of entries.
 */
package com.dranelio.pattern.activity.heartrate

enum class HeartRateStep {
    ManualEntry,
    Timer,
    BeatCountEntry,
}

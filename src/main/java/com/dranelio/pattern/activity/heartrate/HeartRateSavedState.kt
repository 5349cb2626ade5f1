/*
 * Implementers must store a mutable, nullable heart rate and beat count as doubles.
 */
package com.dranelio.pattern.activity.heartrate

interface HeartRateSavedState {
    var heartRate: Double?
    var beatCount: Double?
}

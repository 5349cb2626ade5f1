/*
 * Lists the kinds of biometric reading, and each constant's name is the prefix of rollup series
 * ids that RollupSeries.isFor matches, such as "weight-mean" or "weight-target".
 */
package health.pattern.mobile.core.model.biometric

/** An enum which represents the type of a biometric reading. */
enum class BiometricType {
    /**
     * Keep constant names exactly as spelled, since renaming one breaks id matching in isFor and
     * seriesFor.
     */
    weight,
    height,
    bmi,
    fatPercent,
    steps,
    bpSystolic,
    bpDiastolic,
    bloodPressure,
    bodyTemp,
    bloodGlucose,
    exerciseDuration,
    sleepDuration,
    afibEpisodeDuration,
    afibBurden,
    activeTime,
    moderateIntensityTime,
    vigorousIntensityTime,
    heartRate,
    restingHeartRate,
    minHeartRate,
    averageHeartRate,
    maxHeartRate,
    tacrolimusLevel,
    bloodOxygen,
    workout,
    deviceActive,
    hrv,
    mindfulSession,
    meditationSession,
    duration,
    abbottActivityDuration
}

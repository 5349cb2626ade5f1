package com.dranelio.pattern.model.measurement.data

import org.threeten.bp.LocalDateTime

/**
 * LocalDateTime has no zone or offset, and nothing here checks that start precedes end.
 */
data class ExerciseTimePeriod(

    /** start time of exercise activity */
    val exerciseStartTime: LocalDateTime,
    /** end time of exercise activity */
    val exerciseEndTime: LocalDateTime

)

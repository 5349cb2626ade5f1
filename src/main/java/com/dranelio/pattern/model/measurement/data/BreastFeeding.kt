/*
 * Data class implementing the core BreastFeeding interface, in which both durations and the notes
 * may be null.
 */
package com.dranelio.pattern.model.measurement.data

data class BreastFeeding(

    override val leftDuration: Long?,
    override val rightDuration: Long?,
    override val notes: String?

): health.pattern.mobile.core.model.measurement.data.BreastFeeding

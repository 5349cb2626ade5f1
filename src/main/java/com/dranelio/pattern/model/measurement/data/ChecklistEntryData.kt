package com.dranelio.pattern.model.measurement.data

/**
 * As a data class, equality compares both entryId and entryDescription, not the id alone.
 */
data class ChecklistEntryData (

    val entryId: String,
    val entryDescription: String
)

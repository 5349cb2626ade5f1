/*
 * Data class implementing the core ChecklistEntryData interface with a non-null entry id and
 * description.
 */
package com.dranelio.pattern.model.measurement.data

data class ChecklistEntryData (

    override val entryId: String,
    override val entryDescription: String
) : health.pattern.mobile.core.model.measurement.data.ChecklistEntryData

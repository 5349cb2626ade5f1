package com.dranelio.pattern.extension

import com.dranelio.pattern.model.measurement.Measurement

/**
 * Combine receiver measurements with those in [other], replacing measurements with the same sourceName and sourceUniqueId.
 */
fun Collection<Measurement>.merging(other: Collection<Measurement>) = run {
    val updatedMeasurements = this.toMutableList()
    other.forEach {
        // Searches the growing list, so when other holds two entries with the same key, the later
        // one replaces the earlier instead of both being added.
        val indexFound = updatedMeasurements.indexOfFirst { existing ->
            existing.sourceName == it.sourceName && existing.sourceUniqueId == it.sourceUniqueId
        }
        if (indexFound >= 0) {
            updatedMeasurements[indexFound] = it
        } else {
            updatedMeasurements.add(it)
        }
    }
    updatedMeasurements
}

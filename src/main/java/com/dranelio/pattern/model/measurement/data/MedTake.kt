/*
 * Records a taken medication, identified only by its rxcui.
 */
package com.dranelio.pattern.model.measurement.data

data class MedTake(val rxcui: String)

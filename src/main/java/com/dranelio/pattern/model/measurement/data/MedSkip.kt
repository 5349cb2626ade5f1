/*
 * Records a skipped medication by rxcui, with a reason and optional free-text otherReason.
 */
package com.dranelio.pattern.model.measurement.data

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.data.MedSkipReason

data class MedSkip(val rxcui: String, val reason: ServerEnum<MedSkipReason>, val otherReason: String?)

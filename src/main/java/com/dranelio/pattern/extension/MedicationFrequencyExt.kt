/*
 * Maps each MedicationFrequency to the string resource ID used to show it; the result is an ID,
 * not text.
 */
package com.dranelio.pattern.extension

import com.dranelio.pattern.R
import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.model.medication.MedicationFrequency.*

val MedicationFrequency.userFacingString: Int
    get() {
        // There is no else branch, so every constant needs a line; adding a frequency breaks
        // compilation here until a string resource is mapped.
        return when (this) {
            asNeeded -> R.string.frequency_as_needed
            qd -> R.string.frequency_qd
            bid -> R.string.frequency_bid
            tid -> R.string.frequency_tid
            qid -> R.string.frequency_qid
            q4h -> R.string.frequency_q4h
            q6h -> R.string.frequency_q6h
            q8h -> R.string.frequency_q8h
            q12h -> R.string.frequency_q12h
            qod -> R.string.frequency_qod
            weekly -> R.string.frequency_weekly
            other -> R.string.frequency_other
        }
    }

package health.pattern.mobile.core.model.medication

/** A reference to a specific dose of a medication. */
interface MedicationDose {
    /**
     * Non-null: a dose is identified only by its rxcui.
     */
    val rxcui: String
}

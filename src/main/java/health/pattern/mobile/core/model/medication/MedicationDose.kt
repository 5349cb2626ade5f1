package health.pattern.mobile.core.model.medication

import health.pattern.mobile.core.model.ServerEnum

/** A reference to a specific dose of a medication. */
interface MedicationDose {
    /**
     * Non-null: a dose is identified only by its rxcui.
     */
    val rxcui: String
    val displayName: String?
    val quantity: Quantity?
    val hsDoseForm: ServerEnum<HsDoseForm>?
    val pillColor: ServerEnum<PillColor>?
    val pillShape: ServerEnum<PillShape>?
}

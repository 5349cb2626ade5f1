package health.pattern.mobile.core.model.medication

import android.os.Parcelable

import health.pattern.mobile.core.model.ServerEnum

/** A [Medication] is descriptive. It exists independently of any user. */
interface Medication : Parcelable {
    val href: String
    /**
     * Nullable here, while MedicationDose.rxcui is always non-null.
     */
    val rxcui: String?
    val name: String?
    /**
     * name, displayName and fullName may each be null.
     */
    val displayName: String?
    val fullName: String?
    val strength: String?
    val rxtDoseForm: String?    // e.g., "TAB"
    val hsDoseForm: ServerEnum<HsDoseForm>?    // e.g., "tablet"
    val pillShape: ServerEnum<PillShape>?
    val pillColor: ServerEnum<PillColor>?
    val groupRxcui: String?
}

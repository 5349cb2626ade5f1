package health.pattern.mobile.core.model.medication

import android.os.Parcelable

/** An amount of a [UserMedication], as a plain numeric value. */
interface Quantity : Parcelable {
    /**
     * A Double, so fractional amounts such as 0.5 can be held.
     */
    val value: Double
}

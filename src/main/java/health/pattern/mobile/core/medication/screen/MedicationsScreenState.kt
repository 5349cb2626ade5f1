/*
 * Parcelable base for medication screen states, limited to implementations in this package and
 * module.
 */
package health.pattern.mobile.core.medication.screen

import android.os.Parcelable

sealed interface MedicationsScreenState : Parcelable {
    val showAddNewButton: Boolean
}

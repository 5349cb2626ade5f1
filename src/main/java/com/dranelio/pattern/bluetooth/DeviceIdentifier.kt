/*
 * Names each supported device model and derives from it the display string, the category, the
 * measurement source, battery support and the implementation that drives it. Every property is an
 * exhaustive when over the constants, so a new model will not compile until each mapping covers
 * it. All current models are weight scales, and hasPairedWeightScale in BluetoothHelper depends on
 * that through category.
 */
package com.dranelio.pattern.bluetooth

import androidx.annotation.StringRes
import com.dranelio.pattern.R
import com.dranelio.pattern.bluetooth.and_uc_352ble.WeightScaleDeviceImplementation
import com.dranelio.pattern.bluetooth.mock.MockWeightScaleDeviceImplementation
import com.dranelio.pattern.model.Displayable
import com.dranelio.pattern.model.measurement.source.MeasurementSourceName

enum class DeviceIdentifier : Displayable {
    AND_UC_352BLE,
    ChoiceMMed_iChoice_S1,
    MockWeightScale,
    ;

    @get:StringRes
    override val userFacingString: Int
        get() {
            return when (this) {
                AND_UC_352BLE -> R.string.and_weight_scale
                ChoiceMMed_iChoice_S1 -> R.string.ichoice_weight_scale
                MockWeightScale -> R.string.DeviceIdentifier_MockWeightScale
            }
        }

    val category: DeviceCategory
        get() {
            return when (this) {
                AND_UC_352BLE,
                ChoiceMMed_iChoice_S1,
                MockWeightScale -> DeviceCategory.weightScale
            }
        }

    /**
     * A new implementation object is built on every read, so no state is shared between reads.
     */
    val implementation: DeviceImplementation
        get() {
            return when (this) {
                AND_UC_352BLE -> WeightScaleDeviceImplementation()
                // Fully qualified because both model packages name their class
                // WeightScaleDeviceImplementation.
                ChoiceMMed_iChoice_S1 -> com.dranelio.pattern.bluetooth.choicemmed_ichoice_s1.WeightScaleDeviceImplementation()
                MockWeightScale -> MockWeightScaleDeviceImplementation()
            }
        }

    /**
     * The source the device's measurements are sent under, whose provider and provider id link a
     * paired device to a group member.
     */
    val measurementSourceName: MeasurementSourceName
        get() {
            return when (this) {
                AND_UC_352BLE -> MeasurementSourceName.AndUc352Ble
                ChoiceMMed_iChoice_S1 -> MeasurementSourceName.MMedicChoiceS1
                MockWeightScale -> MeasurementSourceName.MockWeightScale
            }
        }

    /**
     * Only AND_UC_352BLE answers true.
     */
    val hasBatteryStatus
        get() : Boolean {
            return when (this) {
                AND_UC_352BLE -> true
                ChoiceMMed_iChoice_S1,
                MockWeightScale -> false
            }
        }

}

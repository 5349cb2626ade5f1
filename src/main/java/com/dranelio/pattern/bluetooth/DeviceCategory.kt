/*
 * Groups device models by what they measure and maps each group to a display string resource. The
 * when is exhaustive, so a new constant needs its string here.
 */
package com.dranelio.pattern.bluetooth

import androidx.annotation.StringRes
import com.dranelio.pattern.R
import com.dranelio.pattern.model.Displayable

enum class DeviceCategory : Displayable {
    weightScale,
    pillboxSensor,
    stepCounter;

    @get:StringRes
    override val userFacingString: Int
        get() {
            return when (this) {
                weightScale -> R.string.weight_scale
                pillboxSensor -> R.string.pillbox_sensor
                stepCounter -> R.string.step_counter
            }
        }

}

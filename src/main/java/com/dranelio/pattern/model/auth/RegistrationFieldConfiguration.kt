/*
 * Holds one setting per registration field (first name, last name, gender, email, mobile number
 * and birth date), each wrapped in ServerEnum and parcelable so it can travel in an Intent or
 * Bundle. A companion default marks every field required. Two extension properties turn a single
 * setting into the required and visible checks that callers use.
 */
package com.dranelio.pattern.model.auth

import android.os.Parcelable
import health.pattern.mobile.core.model.ServerEnum
import kotlinx.parcelize.Parcelize

@Parcelize
data class RegistrationFieldConfiguration(
    val firstName: ServerEnum<Setting>,
    val lastName: ServerEnum<Setting>,
    val gender: ServerEnum<Setting>,
    val email: ServerEnum<Setting>,
    val mobileNumber: ServerEnum<Setting>,
    val birthDate: ServerEnum<Setting>
) : Parcelable {
    enum class Setting {
        required,
        optional,
        hidden
    }

    companion object {
        @JvmStatic
        val default = RegistrationFieldConfiguration(
            ServerEnum.wrap(Setting.required),
            ServerEnum.wrap(Setting.required),
            ServerEnum.wrap(Setting.required),
            ServerEnum.wrap(Setting.required),
            ServerEnum.wrap(Setting.required),
            ServerEnum.wrap(Setting.required)
        )
    }
}

/**
 * True only when the setting matches required, so optional fields give false.
 */
val ServerEnum<RegistrationFieldConfiguration.Setting>.isRequired get() = matches(RegistrationFieldConfiguration.Setting.required)
/**
 * Any setting that does not match hidden counts as visible, including optional.
 */
val ServerEnum<RegistrationFieldConfiguration.Setting>.isVisible get() = !matches(RegistrationFieldConfiguration.Setting.hidden)

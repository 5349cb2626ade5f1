/*
 * Plain settings value in which every field is nullable, so an absent setting is null; reading
 * `defaultSettings` builds a fresh all-null instance each time.
 */
package com.dranelio.pattern.model.user

import health.pattern.mobile.core.model.ServerEnum
import org.threeten.bp.Instant

data class UserSettings(
    val termsAcceptDate: Instant?,
    val personalGoals: List<String>?,
    val smsSetting: ServerEnum<SmsSetting>?,
    val smsDisabledViaProvider: Boolean?,
    val paymentSettings: UserPaymentSettings?
) {
    companion object {
        @JvmStatic
        val defaultSettings: UserSettings
            get() = UserSettings(
                termsAcceptDate = null,
                personalGoals = null,
                smsSetting = null,
                smsDisabledViaProvider = null,
                paymentSettings = null
            )
    }
}

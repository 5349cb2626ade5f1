package com.dranelio.pattern.network.dto

import com.dranelio.pattern.util.EnvironmentUtils
import java.util.TimeZone

/**
 * Registers this installation with its push token. Every other field describes the device and app
 * as they are now, so the server can tell the locale and whether the app version is supported.
 */
data class UpdateClientRequest @JvmOverloads constructor(
    val token: String,
    val type: String = "android",
    val locale: String = EnvironmentUtils.getPreferredLanguage(),
    val timeZone: String = TimeZone.getDefault().id,
    val deviceType: String = EnvironmentUtils.deviceType,
    val osVersion: String = EnvironmentUtils.osVersion,
    val appId: String = EnvironmentUtils.appPackage,
    val appVersion: String = EnvironmentUtils.appVersion,
)

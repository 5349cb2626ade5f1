/*
 * Holds a client record: its uuid and href, push token, locale, time zone, device and OS details,
 * app id and version, and optional version support info.
 */
package com.dranelio.pattern.model

import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper

data class Client(override val uuid: String,
                  val href: String,
                  val type: String,
                  val pushToken: String?,
                  val locale: String?,
                  val timeZone: String?,
                  val deviceType: String?,
                  val osVersion: String?,
                  val appId: String?,
                  val appVersion: String?,
                  val appVersionInfo: AppVersionInfo?) : health.pattern.mobile.core.model.Client {

    /**
     * Encodes through the given mapper with the shared client mapping.
     */
    override fun encodeToJson(mapper: JsonMapper) = mapper.encodeToJson(this, modelJsonMappings.client)

}

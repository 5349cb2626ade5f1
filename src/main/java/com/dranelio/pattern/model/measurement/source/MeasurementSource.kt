/*
 * Describes a measurement source and adapts it to the ConnectedDevice interface. The constructor
 * fields hold the raw values. The JsonIgnore getters derive the interface's icon, identifier and
 * text resources from those fields, so Jackson leaves them out of serialisation.
 */
package com.dranelio.pattern.model.measurement.source

import android.net.Uri
import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.model.ConnectedDevice
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.resource.AsyncImageResource
import health.pattern.mobile.core.resource.StringResource

data class MeasurementSource(
    val href: String,
    val provider: ServerEnum<Provider>,
    val providerId: String,

    val name: String,
    val description: String,
    val logoUrl: String?,
    val supportedTypes: Set<ServerEnum<MeasurementType>>,
    val linkType: ServerEnum<LinkType>,
    val linkUrl: String?,
    val linked: Boolean?,
    val status: ServerEnum<Status>,
) : ConnectedDevice {

    /**
     * Parses logoUrl into a new image resource on every read, and yields a null remote icon when
     * logoUrl is null.
     */
    @get:JsonIgnore
    override val remoteIcon: AsyncImageResource?
        get() = logoUrl?.let { AsyncImageResource.forUri(Uri.parse(it)) }

    /**
     * Typed Nothing?, so the only value it can hold is null, meaning no local icon.
     */
    @get:JsonIgnore
    override val localIcon: Nothing? = null

    @get:JsonIgnore
    override val uniqueIdentifier: String
        get() = href

    @get:JsonIgnore
    override val displayName: StringResource
        get() = StringResource.forString(name)

    @get:JsonIgnore
    override val serviceDescription: StringResource
        get() = StringResource.forString(description)

    enum class Provider {
        healthstar, pattern, humanapi, ehr, clevercap, fitbit, garmin, withings,
    }

    enum class Status {
        active, disabled, unavailable
    }

    enum class LinkType {
        automatic, bluetooth, oauth1, oauth2, other
    }
}

/*
 * Models one recorded measurement as an immutable value. Jackson serializes it without its null
 * fields, it is also Serializable, and as a Parcelable it moves between Android components. Read
 * helpers pick a number in a requested unit, format the user's value, test body temperature for
 * fever and turn the media link into user or group-member download links. The json payload is read
 * into caller-chosen types through the shared object mapper. writeToParcel and
 * Creator.createFromParcel must keep the same field order and the same int presence flags, since
 * the parcel carries no field names.
 */
package com.dranelio.pattern.model.measurement

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.dranelio.pattern.model.GroupMemberMediaLink
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.UserMediaLink
import com.dranelio.pattern.network.json.SharedObjectMapper
import com.dranelio.pattern.persistence.parcel.JsonNodeParceler
import com.dranelio.pattern.util.EnumUtils
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper
import java.io.Serializable
import java.text.NumberFormat
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import health.pattern.mobile.core.model.measurement.Measurement as CoreMeasurement
import kotlinx.parcelize.parcelableCreator

@JsonInclude(JsonInclude.Include.NON_NULL)
data class Measurement(
    override val type: ServerEnum<MeasurementType>,
    override val sourceUniqueId: String,
    override val sourceName: String,
    val sourceMetadata: JsonNode?,
    override val startTime: Instant,
    override val endTime: Instant,
    override val localDate: LocalDate?,
    val allDay: Boolean?,
    override val groupKey: String?,
    override val unit: String?,
    override val value: Double?,
    override val userUnit: String?,
    override val userValue: Double?,
    override val media: Link?,
    override val text: String?,
    val survey: Link?,
    val surveyQuestionId: String?,
    override val json: JsonNode?,
    override val notes: String?
) : CoreMeasurement, Serializable, Parcelable {
    /**
     * JsonIgnore on this and the other get- or is-prefixed methods keeps Jackson from treating
     * them as extra bean properties when it serializes the class.
     */
    @JsonIgnore
    fun getFormattedUserValue(numberFormat: NumberFormat = NumberFormatter.optionalSingleDigitDecimal): CharSequence {
        // With no user value the result is an empty string, not a formatted zero.
        val userValue = userValue ?: return ""
        val userUnit = EnumUtils.fromRawValue(userUnit, MeasurementUnit::class.java)
        // If userUnit is null or not a known MeasurementUnit raw value, the plain Double text is
        // returned with no unit, so 72.5 gives "72.5".
        return userUnit?.format(userValue, numberFormat) ?: userValue.toString()
    }

    @JsonIgnore
    fun getValueInUnit(unit: MeasurementUnit): Double? {

        // Exact unit matches return the stored number unconverted, and the user-entered pair is
        // checked before the canonical pair.
        if (unit.rawValue == userUnit && userValue != null) {
            return userValue
        }

        if (unit.rawValue == this.unit && value != null) {
            return value
        }

        // Prefer converting the user-entered value; fall back to the canonical value
        var converted: Double? = null
        if (userValue != null && userUnit != null) {
            // An unknown userUnit or a null result from convert leaves converted null, so the
            // canonical pair is tried next.
            converted = EnumUtils.fromRawValue(userUnit, MeasurementUnit::class.java)?.convert(userValue, unit)
        }
        if (converted == null && value != null && this.unit != null) {
            converted = EnumUtils.fromRawValue(this.unit, MeasurementUnit::class.java)?.convert(value, unit)
        }

        // Null when neither pair is present, or when neither stored unit can be resolved and
        // converted.
        return converted
    }

    @JsonIgnore
    override fun isBodyTemperatureInFever(): Boolean {
        if (type.matches(MeasurementType.bodyTemp) && value != null) {
            // Only the canonical unit and value are read here, never the user-entered pair. A null
            // or unknown unit means no fever.
            val measurementUnit = unit?.let { EnumUtils.fromRawValue(it, MeasurementUnit::class.java) }
                ?: return false
            // Fever means above 38 degrees Celsius
            val celsius = measurementUnit.convert(value, MeasurementUnit.degreesCelsius)
            // The test is strictly greater, so exactly 38.0 °C is not a fever, and a failed
            // conversion also gives false.
            return celsius != null && celsius > 38
        }
        return false
    }

    @JsonIgnore
    override fun getUserMediaLink(contentType: String): UserMediaLink? {
        if (media == null) {
            return null
        }
        // The file name is the last path segment of href, so ".../files/scan.jpg" gives
        // "scan.jpg". An href with no path segments gets "media".
        val filename = Uri.parse(media.href).lastPathSegment ?: "media"
        return UserMediaLink(media.href, contentType, filename)
    }

    /**
     * Reuses the user link's href, content type and file name, so the result is null exactly when
     * media is null.
     */
    @JsonIgnore
    override fun getGroupMemberMediaLink(contentType: String): GroupMemberMediaLink? =
        getUserMediaLink(contentType)?.let { GroupMemberMediaLink(it.href, it.contentType, it.fileName) }

    /**
     * Must be inline and reified so the TypeReference keeps T at each call site. Returns null when
     * json is null or conversion throws IllegalArgumentException.
     */
    @JsonIgnore
    inline fun <reified T> readJsonData() : T? {
        return try {
            json?.let {
                SharedObjectMapper.getInstance().convertValue(json, object : TypeReference<T>() {})
            }
        } catch (exception: IllegalArgumentException) {
            // Only IllegalArgumentException, which is what Jackson's convertValue throws on a
            // failed mapping, is turned into null. Other exceptions reach the caller.
            null
        }
    }

    /**
     * Does the same conversion as readJsonData, but for a measurement of another type it returns
     * null without reading json at all.
     */
    @JsonIgnore
    inline fun <reified T> readJsonDataIfTypeMatches(measurementType: MeasurementType): T?
            = if (type.matches(measurementType)) {
        try {
            json?.let {
                SharedObjectMapper.getInstance().convertValue(json, object : TypeReference<T>() {})
            }
        } catch (exception: IllegalArgumentException) {
            null
        }
    } else {
        null
    }

    override fun encodeToJson(mapper: JsonMapper): String {
        // Delegates to the supplied mapper together with the core measurement mapping.
        return mapper.encodeToJson(this, modelJsonMappings.measurement)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(type, flags)
        out.writeString(sourceUniqueId)
        out.writeString(sourceName)
        with(JsonNodeParceler) { sourceMetadata.write(out, flags) }
        out.writeSerializable(startTime)
        out.writeSerializable(endTime)
        out.writeSerializable(localDate)
        // Each nullable primitive is written as an int flag, 0 for null and 1 for present, with
        // the value following only when present. For allDay that gives 1,1 for true, 1,0 for false
        // and a single 0 for null.
        if (allDay == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (allDay) 1 else 0)
        }
        out.writeString(groupKey)
        out.writeString(unit)
        if (value == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(value)
        }
        out.writeString(userUnit)
        if (userValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(userValue)
        }
        // Link is written inline through its own writeToParcel after the flag, and it is read back
        // with parcelableCreator<Link>, so no class name is stored.
        if (media == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            media.writeToParcel(out, flags)
        }
        out.writeString(text)
        if (survey == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            survey.writeToParcel(out, flags)
        }
        out.writeString(surveyQuestionId)
        // JsonNodeParceler does both the writing and the reading, through create, for
        // sourceMetadata and json alike.
        with(JsonNodeParceler) { json.write(out, flags) }
        out.writeString(notes)
    }

    class Creator : Parcelable.Creator<Measurement> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them, taking each flag int before
         * its value. Adding or reordering a field needs the same change on both sides.
         */
        override fun createFromParcel(parcel: Parcel) = Measurement(
            type = parcel.readParcelable(Measurement::class.java.classLoader),
            sourceUniqueId = parcel.readString(),
            sourceName = parcel.readString(),
            sourceMetadata = JsonNodeParceler.create(parcel),
            startTime = parcel.readSerializable() as Instant,
            endTime = parcel.readSerializable() as Instant,
            localDate = parcel.readSerializable() as LocalDate?,
            allDay = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            },
            groupKey = parcel.readString(),
            unit = parcel.readString(),
            value = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readDouble()
            },
            userUnit = parcel.readString(),
            userValue = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readDouble()
            },
            media = if (parcel.readInt() == 0) {
                null
            } else {
                parcelableCreator<Link>().createFromParcel(parcel)
            },
            text = parcel.readString(),
            survey = if (parcel.readInt() != 0) {
                parcelableCreator<Link>().createFromParcel(parcel)
            } else {
                null
            },
            surveyQuestionId = parcel.readString(),
            json = JsonNodeParceler.create(parcel),
            notes = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Measurement>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable machinery looks
         * up to rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Measurement> = Creator()
    }
}

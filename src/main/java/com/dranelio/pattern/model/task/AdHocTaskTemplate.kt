/*
 * Models an ad hoc task template that can be encoded to JSON through a shared mapper and passed
 * between Android components as a Parcelable. The parcel layout is positional, so writeToParcel
 * and CREATOR.createFromParcel must write and read fields in exactly the same order. Each nullable
 * nested object is preceded by an int flag (0 for null, 1 otherwise), and each list by its size.
 * Two computed properties, skipped by JSON, derive an image from the task type and pick out an
 * unpositioned survey.
 */
package com.dranelio.pattern.model.task

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.content.Content
import com.dranelio.pattern.model.measurement.MeasurementRequest
import com.dranelio.pattern.model.survey.SurveyPosition
import com.dranelio.pattern.model.survey.TaskSurvey

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.group.GroupMemberScoped
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.platform.JsonMapper
import kotlinx.parcelize.parcelableCreator

data class AdHocTaskTemplate(
  override val type: ServerEnum<TaskType>,
  override val groupMember: Link,
  val activityUuid: String,
  val description: String?,
  val prompt: String?,
  val surveys: List<TaskSurvey>,
  val content: Content?,
  val introVideo: Content?,
  val params: TaskParams?,
  val durationSeconds: Double,
  val measurementRequests: List<MeasurementRequest>?
) : health.pattern.mobile.core.model.task.AdHocTaskTemplate, GroupMemberScoped, Parcelable {

  /**
   * Delegates to the mapper with the adHocTaskTemplate mapping from modelJsonMappings rather than
   * relying on default reflection.
   */
  override fun encodeToJson(mapper: JsonMapper): String {
    return mapper.encodeToJson(this, modelJsonMappings.adHocTaskTemplate)
  }

  @get: JsonIgnore
  /**
   * When type.knownOrNull is null, or the lookup chain yields null, R.drawable.green_placeholder
   * is returned instead.
   */
  val imageResource: Int
    get() = type.knownOrNull?.getImageResource() ?: R.drawable.green_placeholder

  @get: JsonIgnore
  val firstUnspecifiedPositionSurvey: TaskSurvey?
    get() {
      // Gives null for an empty survey list, or when no survey's position matches
      // SurveyPosition.none.
      return surveys.firstOrNull { it.position.matches(SurveyPosition.none) }
    }

  /**
   * Zero declares no special contents such as file descriptors in the parcel.
   */
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(type, flags)
    groupMember.writeToParcel(parcel, flags)
    parcel.writeString(activityUuid)
    parcel.writeString(description)
    parcel.writeString(prompt)
    // The count goes first so createFromParcel knows how many TaskSurvey entries to read back.
    parcel.writeInt(surveys.size)
    surveys.forEach { it.writeToParcel(parcel, flags) }
    // The presence flag lets the reader check for 0 before building a Content, so null and
    // non-null stay distinguishable.
    if (content == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      content.writeToParcel(parcel, flags)
    }
    if (introVideo == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      introVideo.writeToParcel(parcel, flags)
    }
    if (params == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      params.writeToParcel(parcel, flags)
    }
    parcel.writeDouble(durationSeconds)
    // A non-null list writes two ints, the flag 1 and then the count, while null writes only 0. An
    // empty list therefore comes back as (1, 0), still empty rather than null.
    if (measurementRequests == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(measurementRequests.size)
      measurementRequests.forEach { it.writeToParcel(parcel, flags) }
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<AdHocTaskTemplate> {
      override fun createFromParcel(parcel: Parcel): AdHocTaskTemplate {
        // The !! throws if a null was read here, which writeToParcel cannot produce because type
        // is non-null.
        val type = parcel.readParcelable<ServerEnum<TaskType>>(AdHocTaskTemplate::class.java.classLoader)!!
        val groupMember = parcelableCreator<Link>().createFromParcel(parcel)
        val activityUuid = parcel.readString()!!
        val description = parcel.readString()
        val prompt = parcel.readString()

        val surveysCount = parcel.readInt()
        val surveys = ArrayList<TaskSurvey>(surveysCount)
        repeat(surveysCount) { surveys.add(parcelableCreator<TaskSurvey>().createFromParcel(parcel)) }

        // Each of these reads consumes the presence int first, mirroring the flag-then-object
        // layout written for content, introVideo and params.
        val content = if (parcel.readInt() == 0) null else parcelableCreator<Content>().createFromParcel(parcel)
        val introVideo = if (parcel.readInt() == 0) null else parcelableCreator<Content>().createFromParcel(parcel)
        // TaskParams is read through its own CREATOR, matching params.writeToParcel.
        val params = if (parcel.readInt() == 0) null else TaskParams.CREATOR.createFromParcel(parcel)

        val durationSeconds = parcel.readDouble()

        val measurementRequests = if (parcel.readInt() == 0) null else {
          val requestCount = parcel.readInt()
          val requests = ArrayList<MeasurementRequest>(requestCount)
          repeat(requestCount) { requests.add(parcelableCreator<MeasurementRequest>().createFromParcel(parcel)) }
          requests
        }

        return AdHocTaskTemplate(
          type, groupMember, activityUuid, description, prompt, surveys, content, introVideo, params,
          durationSeconds, measurementRequests
        )
      }

      override fun newArray(size: Int): Array<out AdHocTaskTemplate?> {
        return arrayOfNulls(size)
      }
    }
  }
}

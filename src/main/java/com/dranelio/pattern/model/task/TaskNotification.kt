/*
 * A task notification with a type, time and sound flag, parcelable for passing between Android
 * components. Importance comes from the declaration order of Type.
 */
package com.dranelio.pattern.model.task

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnore

import health.pattern.mobile.core.model.ServerEnum

import org.threeten.bp.Instant

data class TaskNotification(
  var type: ServerEnum<Type>,
  var time: Instant,
  var playSound: Boolean
) : Parcelable {

  @JsonIgnore
  fun isMoreImportantThan(other: TaskNotification): Boolean {
    // A known type beats an unknown one, and an unknown receiver always gives false. Enum
    // comparison uses ordinal, so warning vs tip gives true and tip vs tip gives false.
    return type.knownOrNull != null && (other.type.knownOrNull == null || type.knownOrNull!! > other.type.knownOrNull!!)
  }

  enum class Type {
    tip,
    reminder,
    warning,
    failed
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(type, flags)
    // The Instant travels as a Serializable, and createFromParcel casts it back.
    parcel.writeSerializable(time)
    parcel.writeInt(if (playSound) 1 else 0)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<TaskNotification> {
      override fun createFromParcel(parcel: Parcel): TaskNotification {
        return TaskNotification(
          parcel.readParcelable<ServerEnum<Type>>(TaskNotification::class.java.classLoader)!!,
          parcel.readSerializable() as Instant,
          parcel.readInt() != 0
        )
      }

      override fun newArray(size: Int): Array<TaskNotification?> {
        return arrayOfNulls(size)
      }

    }
  }
}

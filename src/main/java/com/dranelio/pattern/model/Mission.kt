package com.dranelio.pattern.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.extension.uncapitalizedPreservingAcronyms

data class Mission(
  val id: String,
  val category: String,
  val description: String
) : Parcelable {
  /**
   * Kept out of Jackson output, which would otherwise expose it as an inlineDescription property.
   */
  @JsonIgnore
  fun getInlineDescription(): String {
    return description.uncapitalizedPreservingAcronyms()
  }

  /**
   * The write order must match the read order in createFromParcel.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(category)
    parcel.writeString(description)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Mission> {
      override fun createFromParcel(parcel: Parcel): Mission {
        // The non-null assertions hold because writeToParcel always writes all three fields.
        return Mission(
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!
        )
      }

      override fun newArray(size: Int): Array<Mission?> {
        return arrayOfNulls(size)
      }
    }
  }
}

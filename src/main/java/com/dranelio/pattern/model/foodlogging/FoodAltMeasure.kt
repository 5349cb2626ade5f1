/*
 * Holds an alternative measure for a food, with a name, a quantity and an optional serving weight,
 * so it can be passed through Android parcels.
 */
package com.dranelio.pattern.model.foodlogging

data class FoodAltMeasure(
    val measure: String,
    val quantity: Double,
    val servingWeight: Double?
) : android.os.Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
    parcel.writeString(measure)
    parcel.writeDouble(quantity)
    // The nullable double goes in as a presence flag of 0 or 1, followed by the value only when
    // present; for example, null writes measure, quantity, 0 and nothing more.
    parcel.writeInt(if (servingWeight == null) 0 else 1)
    if (servingWeight != null) {
      parcel.writeDouble(servingWeight)
    }
  }

  class Creator : android.os.Parcelable.Creator<FoodAltMeasure> {
    override fun createFromParcel(parcel: android.os.Parcel): FoodAltMeasure {
      val measure = parcel.readString()!!
      val quantity = parcel.readDouble()
      val servingWeight = if (parcel.readInt() == 0) null else parcel.readDouble()
      return FoodAltMeasure(measure, quantity, servingWeight)
    }

    override fun newArray(size: Int) = arrayOfNulls<FoodAltMeasure>(size)
  }

  companion object {
    @JvmField
    val CREATOR: android.os.Parcelable.Creator<FoodAltMeasure> = Creator()
  }
}

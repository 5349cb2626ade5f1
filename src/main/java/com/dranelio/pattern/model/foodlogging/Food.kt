/*
 * Describes a loggable food keyed by identifier plus common or branded type, exposes it as a
 * FoodReference, encodes it through a JsonMapper with the shared food mapping, and passes it
 * through Android parcels. writeToParcel and Creator.createFromParcel use one field order, so they
 * must change together.
 */
package com.dranelio.pattern.model.foodlogging

import health.pattern.mobile.core.model.ServerEnum

data class Food(
    override val identifier: String,
    val type: ServerEnum<Type>,
    override val name: String,
    val tagName: String?,
    val brandName: String?,
    val thumbnailUrl: String?
) : health.pattern.mobile.core.model.foodlog.Food, android.os.Parcelable {
  val reference: FoodReference
    get() = FoodReference(identifier, type)

  /**
   * Compares only identifier and type, so two foods with different names or brands still match,
   * unlike data-class equality.
   */
  fun matches(food: Food): Boolean = identifier == food.identifier && type == food.type

  enum class Type { common, branded }

  override fun encodeToJson(mapper: health.pattern.mobile.core.platform.JsonMapper): String =
      mapper.encodeToJson(this, health.pattern.mobile.core.model.modelJsonMappings.food)

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
    parcel.writeString(identifier)
    parcel.writeParcelable(type, flags)
    parcel.writeString(name)
    parcel.writeString(tagName)
    parcel.writeString(brandName)
    parcel.writeString(thumbnailUrl)
  }

  class Creator : android.os.Parcelable.Creator<Food> {
    /**
     * Identifier, type and name are unwrapped with !!, so a parcel holding null for them throws
     * here; tag, brand and thumbnail may come back null.
     */
    override fun createFromParcel(parcel: android.os.Parcel): Food = Food(
        parcel.readString()!!,
        parcel.readParcelable<ServerEnum<Type>>(Food::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun newArray(size: Int): Array<Food?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: android.os.Parcelable.Creator<Food> = Creator()
  }
}

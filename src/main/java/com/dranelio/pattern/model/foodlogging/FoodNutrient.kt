/*
 * Holds one nutrient amount of a food and makes it Parcelable. writeToParcel writes name, usdaTag,
 * unit, value and source in that fixed order, and the Parcel constructor must read them back in
 * that same order.
 */
package com.dranelio.pattern.model.foodlogging

import android.os.Parcel
import android.os.Parcelable

import health.pattern.mobile.core.model.ServerEnum

data class FoodNutrient(
    val name: String,
    val usdaTag: String,
    val unit: String,
    val value: Double,
    val source: ServerEnum<Source>?
) : Parcelable {
    enum class Source {
        nutritionix, customFood
    }

    /**
     * The three strings are read with !!, so a parcel with a null in any of those places throws
     * here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readParcelable(FoodNutrient::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(usdaTag)
        parcel.writeString(unit)
        parcel.writeDouble(value)
        parcel.writeParcelable(source, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the companion named CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FoodNutrient> {
        override fun createFromParcel(parcel: Parcel): FoodNutrient {
            return FoodNutrient(parcel)
        }

        override fun newArray(size: Int): Array<FoodNutrient?> {
            return arrayOfNulls(size)
        }
    }
}

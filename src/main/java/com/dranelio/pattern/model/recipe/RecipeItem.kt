/*
 * Identifies one recipe ingredient by its food identifier and type, together with its serving
 * amount. It can test whether a Food is that ingredient. It parcels its own fields and marks the
 * optional serving weight with a presence flag.
 */
package com.dranelio.pattern.model.recipe

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.model.foodlogging.Food
import com.dranelio.pattern.model.foodlogging.FoodReference
import health.pattern.mobile.core.model.ServerEnum

data class RecipeItem(
    val foodIdentifier: String,
    val foodType: ServerEnum<Food.Type>,
    val servingUnit: String,
    val servingQuantity: Double,
    val servingWeight: Double?
) : Parcelable {
    /**
     * This reference is built fresh on each access from the two identity fields. It is ignored by
     * Jackson, so it is not serialized as its own property.
     */
    @get:JsonIgnore
    val foodReference: FoodReference
        get() = FoodReference(foodIdentifier, foodType)

    /**
     * The check relies on FoodReference equality against food.reference. Serving unit, quantity
     * and weight play no part in it.
     */
    fun matches(food: Food): Boolean {
        return foodReference == food.reference
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(foodIdentifier)
        dest.writeParcelable(foodType, flags)
        dest.writeString(servingUnit)
        dest.writeDouble(servingQuantity)
        // A 1 or 0 int precedes the value because a primitive double cannot carry null. On 0, the
        // reader reads no double and yields null.
        if (servingWeight != null) {
            dest.writeInt(1)
            dest.writeDouble(servingWeight)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecipeItem> = object : Parcelable.Creator<RecipeItem> {
            override fun createFromParcel(source: Parcel): RecipeItem {
                return RecipeItem(
                    source.readString()!!,
                    source.readParcelable(RecipeItem::class.java.classLoader)!!,
                    source.readString()!!,
                    source.readDouble(),
                    if (source.readInt() == 0) null else source.readDouble()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<RecipeItem>(size)
        }
    }
}

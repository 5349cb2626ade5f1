/*
 * Describes a recipe, its servings and its ingredient items. A recipe can be encoded to JSON
 * through a supplied mapper and passed through a Parcel. Items are parcelled as a count followed
 * by each item's own fields, and CREATOR rebuilds them in that order.
 */
package com.dranelio.pattern.model.recipe

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper

data class Recipe(
    override val uuid: String,
    val href: String,
    val name: String,
    val servings: Double,
    val items: List<RecipeItem>
) : health.pattern.mobile.core.model.recipe.Recipe, Parcelable {
    override fun encodeToJson(mapper: JsonMapper): String {
        return mapper.encodeToJson(this, modelJsonMappings.recipe)
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeString(href)
        dest.writeString(name)
        dest.writeDouble(servings)
        dest.writeInt(items.size)
        items.forEach { item ->
            item.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Recipe> = object : Parcelable.Creator<Recipe> {
            override fun createFromParcel(source: Parcel): Recipe {
                // The !! reads assume the three strings were written non-null. Items are read by
                // mapping over 1..count. A count of 0 gives an empty range and an empty list, and
                // a count of 3 reads three items in sequence from the same parcel.
                return Recipe(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readDouble(),
                    (1..source.readInt()).map { RecipeItem.CREATOR.createFromParcel(source) })
            }

            override fun newArray(size: Int) = arrayOfNulls<Recipe>(size)
        }
    }
}

/*
 * Flattens a tree of user content items into an Android Parcel and rebuilds it by reading the same
 * fields in the same order. Each optional Content or Survey is preceded by an int flag, 0 for
 * absent and 1 for present. The children list is preceded by its count, and then each child writes
 * itself recursively, depth-first. Any change to writeToParcel needs the matching change in
 * createFromParcel.
 */
package com.dranelio.pattern.model.content

import android.os.Parcel
import android.os.Parcelable
import com.dranelio.pattern.model.survey.Survey
import health.pattern.mobile.core.model.ServerEnum
import kotlinx.parcelize.parcelableCreator

data class UserContentItem(
    val uuid: String,
    val type: ServerEnum<Content.Type>,
    val content: Content?,
    val survey: Survey?,
    val children: List<UserContentItem>
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        // Written with writeParcelable, so the reader must use readParcelable with a class loader.
        parcel.writeParcelable(type, flags)

        if (content == null) {
            parcel.writeInt(0) // false
        } else {
            parcel.writeInt(1) // true
            // The body is written inline without a class name, so the reader calls the Content
            // creator directly.
            content.writeToParcel(parcel, flags)
        }

        if (survey == null) {
            parcel.writeInt(0) // false
        } else {
            parcel.writeInt(1) // true
            survey.writeToParcel(parcel, flags)
        }

        // The count lets the reader know how many subtrees follow; with two children this writes
        // 2, then the whole first subtree, then the second.
        parcel.writeInt(children.size)
        for (child in children) {
            child.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserContentItem> =
            object : Parcelable.Creator<UserContentItem> {
                override fun createFromParcel(parcel: Parcel): UserContentItem {
                    val uuid = parcel.readString()!!
                    val type = parcel.readParcelable<ServerEnum<Content.Type>>(
                        UserContentItem::class.java.classLoader
                    )!!
                    val content = if (parcel.readInt() == 0) null else parcelableCreator<Content>().createFromParcel(parcel)
                    val survey = if (parcel.readInt() == 0) null else parcelableCreator<Survey>().createFromParcel(parcel)

                    val childSize = parcel.readInt()
                    // Each child is rebuilt through the same CREATOR, so the whole subtree is read
                    // before the next sibling.
                    val children: List<UserContentItem> = List(childSize) {
                        UserContentItem.CREATOR.createFromParcel(parcel)
                    }

                    return UserContentItem(uuid, type, content, survey, children)
                }

                override fun newArray(size: Int) = arrayOfNulls<UserContentItem>(size)
            }
    }
}

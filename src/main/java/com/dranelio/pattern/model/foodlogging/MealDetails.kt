/*
 * Pairs an optional image with optional notes as a parcelable meal record.
 */
package com.dranelio.pattern.model.foodlogging

import android.os.Parcelable

import com.dranelio.pattern.model.ImageSource

import kotlinx.parcelize.Parcelize

@Parcelize
data class MealDetails(
    val image: ImageSource?,
    val notes: String?,
) : Parcelable

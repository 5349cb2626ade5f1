package com.dranelio.pattern.extension

import androidx.annotation.DrawableRes

import com.dranelio.pattern.model.message.Message

import health.pattern.mobile.core.model.message.MessageCategory

/**
 * The label and icon of a core message category are those of the app's Message.Category of the
 * same name.
 */
val MessageCategory.userFacingString: Int
    get() = Message.Category.valueOf(name).userFacingString

val MessageCategory.imageResource: Int
    @DrawableRes
    get() = Message.Category.valueOf(name).imageResource()

/*
 * Contract that home card contents implement: icons, accent colour, identity, text and the binding
 * of a content view.
 */
package com.dranelio.pattern.adapter.home

import android.content.Context
import android.view.View
import health.pattern.mobile.core.resource.ColorResource

interface CardContent {
    fun contentType(): CardContentType
    val cardIcon: Int

    val accessoryIcon: Int
    val accentColor: ColorResource?
    val statusIcon: Int

    /**
     * Implementations build this from their underlying records, so the same set of records gives
     * the same string.
     */
    val uniqueIdentifier: String

    /**
     * These three flags default to false unless an implementation overrides them.
     */
    val isFaded: Boolean
        get() = false

    val isDismissable: Boolean
        get() = false

    val isOptional: Boolean
        get() = false

    fun title(context: Context): CharSequence?
    fun subtitle(context: Context, listContext: CardListContext): CharSequence?
    fun configureCardContentView(contentView: View)
}

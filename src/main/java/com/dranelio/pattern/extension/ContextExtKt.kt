/*
 * Context helpers for resolving theme attributes, reading asset text, building android.resource
 * URIs for raw resources, and launching an intent through a chooser that leaves out this app's own
 * activities. The chooser helper takes one of two paths depending on the SDK level, and the other
 * helpers stand alone.
 */
@file:JvmName("ContextExtKt")

package com.dranelio.pattern.extension

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.RawRes

import com.dranelio.pattern.activity.LinkRoutingActivity
import com.dranelio.pattern.activity.ShareReceiverActivity

import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger

import okio.BufferedSource
import okio.buffer
import okio.source

/**
 * Returns the attribute's raw data with references followed (resolveRefs is true), or defaultValue
 * when the theme lacks the attribute.
 */
fun Context.resolveThemeAttribute(@AttrRes themeAttrId: Int, defaultValue: Int): Int {
    val value = TypedValue()
    return if (theme.resolveAttribute(themeAttrId, value, true)) {
        value.data
    } else {
        defaultValue
    }
}

/**
 * On API 24 and later, the platform chooser excludes the two activities directly. Earlier versions
 * re-target the intent once per package and drop every activity in this app's package, not only
 * those two.
 */
fun Context.startActivityExcludingOwnComponents(intent: Intent, chooserTitle: String?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val excludedComponents = arrayOf(
            ComponentName(this, ShareReceiverActivity::class.java),
            ComponentName(this, LinkRoutingActivity::class.java)
        )

        startActivity(
            Intent.createChooser(intent, chooserTitle)
                .putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excludedComponents)
        )

    } else {
        // True when resolveActivity's pick belongs to a package in appIntents, so the intent can
        // go straight to it without a chooser.
        var intendedActivityInList = false

        val appIntents = mutableListOf<Intent>()
        packageManager.queryIntentActivities(intent, 0)
            .forEach {
                val packageName = it.activityInfo.packageName
                if (packageName != this.packageName) {
                    appIntents.add(Intent(intent).setPackage(packageName))
                }
            }

        packageManager.resolveActivity(intent, 0)?.let { resolveInfo ->
            if (appIntents.any { it.`package` == resolveInfo.activityInfo.packageName }) {
                intendedActivityInList = true
            }
        }

        when {
            intendedActivityInList -> startActivity(intent)

            // Only this app's own package can handle the intent, so there is nothing left to
            // offer.
            appIntents.isEmpty() -> throw ActivityNotFoundException()

            else -> {
                // An empty base intent makes the chooser list only the package-targeted copies
                // passed as initial intents.
                val chooser = Intent.createChooser(Intent(), chooserTitle)
                    .putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        appIntents.toTypedArray()
                    )
                startActivity(chooser)
            }
        }
    }
}

/**
 * return the contents of an asset file as a String, or null if an error occurs
 */
fun Context.loadAssetFileAsString(
    name: String
): String? = try {
    // Any failure, such as a missing asset or a read error, is logged and turned into null, and
    // both streams are closed by use either way.
    assets
        .open(name)
        .use {
            it
                .source()
                .buffer()
                .use(BufferedSource::readUtf8)
        }
} catch (t: Throwable) {
    defaultLogger?.log(
        source = this,
        level = LogLevel.Error,
        throwable = t,
        message = "Could not load asset"
    )
    null
}

fun Context.getUriForResource(@RawRes resourceId: Int): Uri =
    Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(this.resources.getResourcePackageName(resourceId))
        .appendPath(this.resources.getResourceTypeName(resourceId))
        .appendPath(this.resources.getResourceEntryName(resourceId))
        .build()

/*
 * Loads remote images into an ImageView with Glide. The path and URL variants turn their input
 * into a Uri, and the placeholder and error variants fold those resources into RequestOptions.
 * Every call ends in the RequestOptions overload for a Uri, which optionally adds the current
 * session's Authorization header before loading into the view. cancelRemoteImageLoading clears the
 * request Glide holds for the view.
 */
@file:JvmName("ImageViewExtKt")

package com.dranelio.pattern.extension

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.dranelio.pattern.auth.SharedSessionHolder

fun ImageView.loadRemoteImageFromPath(
    path: String,
    authenticatedRequest: Boolean,
    @DrawableRes placeholderRes: Int? = null,
    @DrawableRes errorRes: Int? = null,
    listener: RequestListener<Drawable>? = null
) {
    loadRemoteImageFromUri(
        createApiRelativeUri(context, path),
        authenticatedRequest,
        placeholderRes,
        errorRes,
        listener
    )
}

fun ImageView.loadRemoteImageFromPath(
    path: String,
    authenticatedRequest: Boolean,
    requestOptions: RequestOptions,
    listener: RequestListener<Drawable>? = null
) {
    loadRemoteImageFromUri(createApiRelativeUri(context, path), authenticatedRequest, requestOptions, listener)
}

fun ImageView.loadRemoteImageFromUrl(
    url: String,
    authenticatedRequest: Boolean,
    @DrawableRes placeholderRes: Int? = null,
    @DrawableRes errorRes: Int? = null,
    listener: RequestListener<Drawable>? = null
) {
    // Uri.parse does not validate its input, so a malformed url still becomes a Uri and only fails
    // later as a Glide load error.
    loadRemoteImageFromUri(Uri.parse(url), authenticatedRequest, placeholderRes, errorRes, listener)
}

fun ImageView.loadRemoteImageFromUrl(
    url: String,
    authenticatedRequest: Boolean,
    requestOptions: RequestOptions,
    listener: RequestListener<Drawable>? = null
) {
    loadRemoteImageFromUri(Uri.parse(url), authenticatedRequest, requestOptions, listener)
}

fun ImageView.loadRemoteImageFromUri(
    uri: Uri?,
    authenticatedRequest: Boolean,
    @DrawableRes placeholderRes: Int? = null,
    @DrawableRes errorRes: Int? = null,
    listener: RequestListener<Drawable>? = null
) {
    // A null resource leaves that option unset, so Glide keeps its default for the loading or
    // failure state.
    val requestOptions = RequestOptions().apply {
        placeholderRes?.let { placeholder(it) }
        errorRes?.let { error(it) }
    }
    loadRemoteImageFromUri(uri, authenticatedRequest, requestOptions, listener)
}

fun ImageView.loadRemoteImageFromUri(
    uri: Uri?,
    authenticatedRequest: Boolean,
    requestOptions: RequestOptions,
    listener: RequestListener<Drawable>? = null
) {
    val builder = Glide.with(context)
    if (authenticatedRequest) {
        // The header value is read once, here, so the request carries the session token current
        // when loading starts, not when Glide fetches.
        val glideUrl = GlideUrl(
            uri.toString(),
            LazyHeaders.Builder()
                .addHeader(
                    "Authorization",
                    SharedSessionHolder.instance.authorizationHeaderForCurrentSessionToken()
                )
                .build()
        )
        builder.load(glideUrl)
    } else {
        // Unauthenticated loads hand the Uri to Glide directly, without any headers.
        builder.load(uri)
    }
        .apply(requestOptions)
        .listener(listener)
        .into(this)
}

/**
 * Stops any in-flight Glide request for this view and releases the resource it set.
 */
fun ImageView.cancelRemoteImageLoading() {
    Glide.with(context).clear(this)
}

/*
 * Builds URIs under the API or web base URL taken from string resources. The path is appended as
 * already-encoded text, so callers must encode it themselves. Leading slashes are dropped first,
 * so "/v1/x" and "v1/x" give the same URI.
 */
package com.dranelio.pattern.extension

import android.content.Context
import android.net.Uri
import com.dranelio.pattern.R

fun createApiRelativeUriBuilder(context: Context, path: String): Uri.Builder =
    Uri.parse(context.getString(R.string.api_base_url))
        .buildUpon()
        .appendEncodedPath(dropLeadingSlash(path))

fun createApiRelativeUri(context: Context, path: String): Uri =
    createApiRelativeUriBuilder(context, path).build()

fun createWebRelativeUriBuilder(context: Context, path: String): Uri.Builder =
    Uri.parse(context.getString(R.string.web_base_url))
        .buildUpon()
        .appendEncodedPath(dropLeadingSlash(path))

fun createWebRelativeUri(context: Context, path: String): Uri =
    createWebRelativeUriBuilder(context, path).build()

private fun dropLeadingSlash(path: String): String =
    if (path.startsWith('/')) {
        // trimStart removes every leading slash, so "//a" becomes "a".
        path.trimStart('/')
    } else {
        path
    }

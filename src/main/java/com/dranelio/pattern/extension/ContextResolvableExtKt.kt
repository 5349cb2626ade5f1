/*
 * Resolves a ContextResolvable during composition, using the Context supplied by LocalContext.
 */
package com.dranelio.pattern.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import health.pattern.mobile.core.resource.ContextResolvable

@Composable
fun <T> ContextResolvable<T>.resolve(): T {
    val context = LocalContext.current
    return resolve(context)
}

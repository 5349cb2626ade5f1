package com.dranelio.pattern.compose.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dranelio.pattern.extension.loadRemoteImageFromPath
import com.dranelio.pattern.extension.loadRemoteImageFromUrl

/**
 * Composable for displaying a remote image loaded from a path.
 *
 * Loads the image via the `loadRemoteImageFromPath` extension.
 *
 * @param path Path of the remote image.
 * @param authenticated Whether the image requires authentication.
 * @param modifier Modifier applied to the [ImageView].
 * @param scaleType [ImageView.ScaleType] for the loaded image. Defaults to `FIT_CENTER`.
 * @param placeholderDrawable Optional drawable shown while loading.
 * @param errorDrawable Optional drawable shown on load failure.
 * @param errorContent Optional slot rendered in place of the image when Glide reports a load
 *   failure. The provided `onRetry` callback clears the failed state and lets Glide re-request
 *   the image — use it to wire a tap-to-retry affordance. When this is null and a load fails,
 *   nothing is rendered beyond the Glide placeholder/error drawable.
 */
@SuppressLint("ModifierParameter")
@Composable
internal fun RemoteImage(
    path: String,
    authenticated: Boolean,
    modifier: Modifier = Modifier,
    scaleType: ScaleType = ScaleType.FIT_CENTER,
    placeholderDrawable: Int? = null,
    errorDrawable: Int? = null,
    errorContent: (@Composable (onRetry: () -> Unit) -> Unit)? = null,
) {
    // Set only by the Glide failure callback and cleared only by onRetry; remembered so a failure
    // survives recomposition.
    val loadFailed = remember { mutableStateOf(false) }

    // A failure without errorContent keeps the caller's modifier, and the update block then stops
    // reloading, so the Glide error drawable stays.
    val resolvedModifier = if (loadFailed.value && errorContent != null) {
        // Keyed on the state holder, not its value, so errorContent gets the same retry lambda on
        // each recomposition.
        val onRetry = remember(loadFailed) { { loadFailed.value = false } }
        errorContent(onRetry)
        // Collapse the modifier so the slot doesn't reserve layout space behind the retry
        // affordance; the caller's `modifier` is preserved when there's no error to render.
        modifier.size(0.dp).alpha(0f)
    } else {
        modifier
    }

    val factory = remember(scaleType) {
        { context: Context ->
            ImageView(context).apply { this.scaleType = scaleType }
        }
    }

    // The update block reads loadFailed.value, so AndroidView reruns it when that value changes;
    // onRetry setting it to false starts a fresh load.
    val update = remember(loadFailed, path, authenticated, placeholderDrawable, errorDrawable) {
        update@{ imageView: ImageView ->
            // Skip re-loading once this image has failed to load.
            if (loadFailed.value) return@update
            imageView.loadRemoteImageFromPath(
                path = path,
                authenticatedRequest = authenticated,
                placeholderRes = placeholderDrawable,
                errorRes = errorDrawable,
                // Return false so Glide still applies the error drawable.
                listener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Triggers recomposition into the errorContent branch when one is given.
                        loadFailed.value = true
                        return false
                    }

                    // False lets Glide put the loaded drawable on the ImageView itself.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean = false
                },
            )
        }
    }

    AndroidView(factory = factory, modifier = resolvedModifier, update = update)
}

/**
 * Composable for displaying a remote image loaded from a full URL, via the
 * `loadRemoteImageFromUrl` extension.
 */
@SuppressLint("ModifierParameter")
@Composable
internal fun RemoteImageFromUrl(
    url: String,
    authenticated: Boolean,
    modifier: Modifier = Modifier,
    scaleType: ScaleType = ScaleType.FIT_CENTER,
) {
    AndroidView(
        factory = { context: Context -> ImageView(context).apply { this.scaleType = scaleType } },
        modifier = modifier,
        update = { imageView: ImageView -> imageView.loadRemoteImageFromUrl(url, authenticated) }
    )
}

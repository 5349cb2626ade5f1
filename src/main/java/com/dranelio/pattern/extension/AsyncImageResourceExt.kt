package com.dranelio.pattern.extension

import com.dranelio.pattern.R
import health.pattern.mobile.core.resource.AsyncImageResource
import health.pattern.mobile.core.resource.StringResource

/**
 * An image at [path] on the API server, resolved against api_base_url.
 */
fun AsyncImageResource.Companion.forApiPath(path: String): AsyncImageResource =
    AsyncImageResource.forPath(StringResource.forId(R.string.api_base_url), path)

/*
 * OkHttp interceptor that replaces each response body with a ProgressResponseBody holding the
 * current progressCallback reference. A response with no body passes through unchanged.
 */
package com.dranelio.pattern.network

import com.dranelio.pattern.util.ProgressCallback
import java.io.IOException
import java.lang.ref.WeakReference
import okhttp3.Interceptor
import okhttp3.Response

class DownloadProgressInterceptor : Interceptor {

    /**
     * The reference is read when the response arrives, so it must be set before the call. The
     * callback is held weakly.
     */
    var progressCallback: WeakReference<ProgressCallback?>? = null

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse: Response = chain.proceed(chain.request())
        originalResponse.body?.let {
            return originalResponse.newBuilder()
                .body(ProgressResponseBody(it, progressCallback))
                .build()
        }
        return originalResponse
    }
}

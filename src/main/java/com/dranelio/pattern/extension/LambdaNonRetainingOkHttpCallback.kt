package com.dranelio.pattern.extension

import java.io.IOException
import java.lang.ref.WeakReference
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Wraps OkHttp callbacks in lambdas that receive the caller as an argument, so the lambdas need
 * not capture it.
 */
internal class LambdaNonRetainingOkHttpCallback<C>(
    caller: C,
    val before: ((C) -> Unit)? = null,
    val onResponse: (C, Call, Response) -> Unit,
    val onFailure: (C, Call, IOException) -> Unit
) : Callback {

    // Held weakly so a pending call does not keep the caller alive; callbacks are dropped once it is gone.
    private val caller = WeakReference(caller)

    override fun onResponse(call: Call, response: Response) {
        val caller = caller.get() ?: run { response.close(); return }
        // Runs before either handler, but only while the caller is still reachable; once it is
        // collected, neither runs.
        before?.invoke(caller)
        onResponse(caller, call, response)
    }

    override fun onFailure(call: Call, e: IOException) {
        val caller = caller.get() ?: return
        before?.invoke(caller)
        onFailure(caller, call, e)
    }
}

/*
 * Adapts OkHttp's asynchronous Call.enqueue to Kotlin lambdas, forwarding each callback method to
 * the matching supplied function, with an optional before hook run first on either outcome.
 */
package com.dranelio.pattern.extension

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

fun Call.enqueue(
    before: (() -> Unit)? = null,
    onResponse: (Call, Response) -> Unit,
    onFailure: (Call, IOException) -> Unit
) {
    enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            // Runs ahead of the handler, so shared work such as hiding a spinner happens once
            // whichever outcome arrives.
            before?.invoke()
            onResponse.invoke(call, response)
        }

        override fun onFailure(call: Call, e: IOException) {
            before?.invoke()
            onFailure.invoke(call, e)
        }
    })
}

fun <C> Call.enqueueNonRetaining(
    caller: C,
    before: ((C) -> Unit)? = null,
    onResponse: (C, Call, Response) -> Unit,
    onFailure: (C, Call, IOException) -> Unit,
) {
    enqueue(LambdaNonRetainingOkHttpCallback(caller, before, onResponse, onFailure))
}

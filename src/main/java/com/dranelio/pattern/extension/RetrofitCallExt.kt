package com.dranelio.pattern.extension

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.dranelio.pattern.network.ApiCallback

import retrofit2.Call
import retrofit2.Response

/**
 * before runs ahead of either outcome handler, on both success and failure.
 */
fun <T> Call<T>.enqueue(
    before: (() -> Unit)? = null,
    onSuccess: (Call<T>, Response<T>) -> Unit,
    onFailure: (Call<T>, Throwable) -> Unit
) {
    enqueue(object : ApiCallback<T>() {
        override fun onSuccess(call: Call<T>, response: Response<T>) {
            before?.invoke()
            onSuccess.invoke(call, response)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            before?.invoke()
            onFailure.invoke(call, t)
        }
    })
}

/**
 * Single-callback variant with no before hook; ApiCallback decides which outcome fires.
 */
fun <T> Call<T>.enqueue(completion: (Call<T>, Result<Response<T>>) -> Unit) {
    enqueue(object : ApiCallback<T>() {
        override fun onSuccess(call: Call<T>, response: Response<T>) {
            // Success and failure are folded into one Result for the caller to unwrap.
            completion.invoke(call, Result.success(response))
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            completion.invoke(call, Result.failure(t))
        }
    })
}

/**
 * Takes a generic [caller] as the parameter on all lambda calls so the callbacks don't need to hold
 * a reference to it (e.g. `this`).
 */
fun <C, T> Call<T>.enqueueNonRetaining(
    caller: C,
    before: ((C) -> Unit)? = null,
    onSuccess: (C, Call<T>, Response<T>) -> Unit,
    onFailure: (C, Call<T>, Throwable) -> Unit,
) {
    // The caller is handed to each lambda, so lambdas can reference it without capturing it.
    enqueue(LambdaNonRetainingApiCallback(caller, before, onSuccess, onFailure))
}

/**
 * Same as [enqueueNonRetaining], except that the [Call] will be cancelled when the [LifecycleOwner] is destroyed.
 */
fun <C, T> Call<T>.enqueueNonRetaining(
    lifecycleOwner: LifecycleOwner,
    caller: C,
    before: ((C) -> Unit)? = null,
    onSuccess: (C, Call<T>, Response<T>) -> Unit,
    onFailure: (C, Call<T>, Throwable) -> Unit,
) {
    // The observer is added before enqueue so that a destroy during the request cancels this Call.
    val observer = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)

            // Cancels only this Call, not other requests.
            cancel()
        }
    }
    lifecycleOwner.lifecycle.addObserver(observer)
    enqueue(LifecycleAwareApiCallback(lifecycleOwner, caller, before,
        { c, call, r -> lifecycleOwner.lifecycle.removeObserver(observer); onSuccess(c, call, r) },
        { c, call, t -> lifecycleOwner.lifecycle.removeObserver(observer); onFailure(c, call, t) }))
}

/**
 * A version of [enqueueNonRetaining] that uses a single lambda instead of callbacks
 */
fun <C, T> Call<T>.enqueueNonRetaining(
    caller: C,
    completion: (C, Call<T>, Result<Response<T>>) -> Unit,
) = enqueueNonRetaining(caller, null, { c, call, r -> completion(c, call, Result.success(r)) }, { c, call, t -> completion(c, call, Result.failure(t)) })

/**
 * A version of [enqueueNonRetaining] that uses a single lambda instead of callbacks
 */
fun <C, T> Call<T>.enqueueNonRetaining(
    lifecycleOwner: LifecycleOwner,
    caller: C,
    completion: (C, Call<T>, Result<Response<T>>) -> Unit,
) = enqueueNonRetaining(lifecycleOwner, caller, null, { c, call, r -> completion(c, call, Result.success(r)) }, { c, call, t -> completion(c, call, Result.failure(t)) })

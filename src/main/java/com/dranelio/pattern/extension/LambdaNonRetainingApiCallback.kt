package com.dranelio.pattern.extension

import com.dranelio.pattern.network.ApiCallback
import java.lang.ref.WeakReference
import retrofit2.Call
import retrofit2.Response

/** Similar to ApiCallback, but retains a weak reference to the caller of the callback. */
open class LambdaNonRetainingApiCallback<C, T> /** Instantiates a callback with a weak reference to the given caller. */ constructor(
    caller: C,
    val before: ((C) -> Unit)? = null,
    val onSuccess: (C, Call<T>, Response<T>) -> Unit,
    val onFailure: (C, Call<T>, Throwable) -> Unit
) : ApiCallback<T>() {
    /**
     * A weak reference, so a pending call does not keep the caller alive.
     */
    private val caller: WeakReference<C?>

    override fun onSuccess(call: Call<T>, response: Response<T>) {
        // If the caller has been collected, the result is dropped and neither before nor onSuccess
        // runs.
        val caller = caller.get() ?: return
        // before runs first, on success and on failure alike.
        before?.invoke(caller)
        onSuccess.invoke(caller, call, response)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        val caller = caller.get() ?: return
        before?.invoke(caller)
        onFailure.invoke(caller, call, t)
    }

    init {
        this.caller = WeakReference(caller)
    }
}

/*
 * Retrofit CallAdapter that reports resultType as the body type for converters. It wraps each call
 * it adapts in ApiResultCall, passing along the fallback body.
 */
package com.dranelio.pattern.network

import health.pattern.mobile.core.api.ApiResult
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

/**
 * Wraps results in a Call<ApiResult<T>>
 */
class ApiResultCallAdapter<T : Any>(
    private val resultType: Type,
    private val fallbackBodyIfNull: Any? = null
) : CallAdapter<T, Call<ApiResult<T>>> {

    override fun responseType(): Type =
        resultType

    override fun adapt(call: Call<T>): Call<ApiResult<T>> =
        ApiResultCall(call, fallbackBodyIfNull)
}

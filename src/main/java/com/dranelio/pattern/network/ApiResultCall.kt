/*
 * Adapts a Retrofit call so that each outcome of enqueue reaches the caller's onResponse as a
 * Response.success holding an ApiResult. Transport exceptions become NetworkError or UnknownError.
 * Successful responses become Success or NullBodyError. Error responses become ApiError, with the
 * JSON error body parsed when present. cancel, timeout, request and the state checks go straight
 * to the proxy, so the wrapper shares the proxy's state.
 */
package com.dranelio.pattern.network

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import health.pattern.mobile.core.api.ApiErrorData
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.ServerEnum
import java.io.IOException
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes through all implementation details to a proxy call but converts the result to an [ApiResult] wrapped in [Response.success]
 * Note: do not use [Call.execute]
 */
class ApiResultCall<T : Any>(
    private val proxy: Call<T>,
    private val fallbackBodyIfNull: Any? = null
) : Call<ApiResult<T>> {
    override fun enqueue(callback: Callback<ApiResult<T>>) {
        proxy.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                // IOException covers connection and timeout failures. Any other throwable is
                // reported as UnknownError.
                val result: ApiResult<T> = if (t is IOException)
                    ApiResult.NetworkError(t)
                else ApiResult.UnknownError(t)
                callback.onResponse(this@ApiResultCall, Response.success(result))
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                // The fallback stands in for a null body. For example, a 204 on a Unit endpoint,
                // with Unit as the fallback, gives Success(Unit) instead of NullBodyError.
                val bodyOrNull = response.body() ?: fallbackBodyIfNull
                val result = if (response.isSuccessful) {
                    // The cast is unchecked, so the fallback must be a T. The factory only
                    // supplies Unit or Optional.absent when the result type is Unit or Optional.
                    @Suppress("UNCHECKED_CAST")
                    if (bodyOrNull != null) ApiResult.Success(bodyOrNull as T) else ApiResult.NullBodyError()
                } else {
                    var errorData: ApiErrorData? = null
                    val code = response.code()
                    val errorBody = response.errorBody()
                    // Only a declared length of zero is skipped. A length of -1, meaning unknown,
                    // is still read.
                    if (errorBody != null && errorBody.contentLength() != 0L) {
                        // Any failure while reading the body leaves errorData null, and the result
                        // is still an ApiError carrying the status code.
                        try {
                            val errorBodyStr = errorBody.string()
                            val jsonNode: JsonNode? = try {
                                ObjectMapper().readTree(errorBodyStr)
                            } catch (e: Throwable) {
                                null
                            }
                            val errorCode: ServerEnum<ApiErrorData.Code> = jsonNode?.get("code")?.textValue()?.let { code ->
                                try {
                                    ServerEnum.wrap(ApiErrorData.Code.valueOf(code))
                                } catch (t: Throwable) {
                                    ServerEnum.unknown(code)
                                }
                            } ?: ServerEnum.unknown("")
                            val details = jsonNode?.get("details")?.toString()
                            val message = jsonNode?.get("message")?.textValue()
                            errorData = ApiErrorData(errorCode, message, details)
                        } catch (e: Throwable) {
                        }
                    }
                    // For example, a 404 with an empty body becomes ApiError(404, null).
                    ApiResult.ApiError(code, errorData)
                }
                callback.onResponse(this@ApiResultCall, Response.success(result))
            }
        })
    }

    override fun execute(): Response<ApiResult<T>> {
        // Only the enqueue path is supported, so synchronous use throws.
        throw NotImplementedError()
    }

    /**
     * A Call runs only once, so a retry needs a fresh wrapper around a cloned proxy that keeps the
     * same fallback.
     */
    override fun clone(): Call<ApiResult<T>> =
        ApiResultCall(proxy.clone(), fallbackBodyIfNull)

    override fun request(): Request =
        proxy.request()

    override fun timeout(): Timeout =
        proxy.timeout()

    override fun isExecuted() =
        proxy.isExecuted

    override fun isCanceled() =
        proxy.isCanceled

    override fun cancel() =
        proxy.cancel()
}

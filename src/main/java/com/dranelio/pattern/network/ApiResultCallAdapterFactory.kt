/*
 * Retrofit CallAdapter.Factory that only accepts service methods returning Call<ApiResult<X>>. For
 * other return types it returns null, so Retrofit tries the other factories. It takes X as the
 * body type and chooses a fallback body: Unit for Unit, Optional.absent for Optional types, and
 * none otherwise.
 */
package com.dranelio.pattern.network

import com.google.common.base.Optional
import health.pattern.mobile.core.api.ApiResult
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class ApiResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation?>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (Call::class.java != getRawType(returnType)) {
            return null
        }
        if (returnType !is ParameterizedType) {
            throw IllegalStateException(
                "Return type must be parameterized as Call<ApiResult<Foo>> or Call<ApiResult<out Foo>>"
            )
        }

        // getParameterUpperBound resolves wildcards, so ApiResult<out Foo> gives ApiResult.
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != ApiResult::class.java) {
            return null
        }

        if (responseType !is ParameterizedType) {
            throw IllegalStateException(
                "Response must be parameterized as ApiResult<Foo> or ApiResult<out Foo>"
            )
        }

        val resultType = getParameterUpperBound(0, responseType)
        val fallbackBodyIfNull = resultType.let {
            // For example, a Call<ApiResult<Unit>> answered with an empty body gives Success(Unit)
            // rather than NullBodyError.
            if (it == Unit::class.java)
                Unit
            else if (it is ParameterizedType && getRawType(it).equals(Optional::class.java))
                Optional.absent<Any>()
            else
                null
        }

        return ApiResultCallAdapter<Any>(resultType, fallbackBodyIfNull)
    }
}

/*
 * Routes non-2xx Retrofit responses to onFailure as a ServerErrorException, and hands successful
 * responses to the subclass's onSuccess. parseServerError reads the error body as JSON and takes
 * its "code", "message" and "details" fields. A missing body or one that is not valid JSON leaves
 * those fields null.
 */
package com.dranelio.pattern.network

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import health.pattern.mobile.core.model.ServerEnum
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ApiCallback<ResponseType> : Callback<ResponseType> {

    abstract fun onSuccess(call: Call<ResponseType>, response: Response<ResponseType>)

    override fun onResponse(call: Call<ResponseType>, response: Response<ResponseType>) {
        if (response.isSuccessful) {
            onSuccess(call, response);
        } else {
            onFailure(call, parseServerError(response))
        }
    }

    companion object {
        @JvmStatic
        fun parseServerError(response: Response<*>): ServerErrorException {
            // OkHttp's string() reads the whole error body and closes it, so this runs once per
            // response.
            val jsonNode: JsonNode? = response.errorBody()?.string()?.let {
                try {
                    ObjectMapper().readTree(it)
                } catch(e: Throwable) {
                    null
                }
            }
            return ServerErrorException(
                response.code(),
                jsonNode?.get("code")?.textValue()
                    ?.let {
                        try {
                            // A code that names a ServerErrorCode constant is wrapped as known.
                            // Any other text, such as "NEW_CODE", is kept as an unknown value.
                            ServerEnum.wrap(ServerErrorCode.valueOf(it))
                        } catch (e: Throwable) {
                            ServerEnum.unknown(it)
                        }
                    },
                jsonNode?.get("message")?.textValue(),
                jsonNode?.get("details")?.toString()
            )
        }
    }
}

package com.dranelio.pattern.network

import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Writes a successful response body to [file]. An unsuccessful response or a failed write ends in
 * onFailure, and a partly written file is removed so that it is never taken for a cached one.
 */
abstract class FileDownloadCallback(private val file: File) : Callback {

    abstract fun onDownloadCompleted(call: Call, file: File)

    override fun onResponse(call: Call, response: Response) {
        try {
            response.use {
                if (!it.isSuccessful) throw IOException("Unexpected response code ${it.code}")
                file.outputStream().use { output -> it.body!!.byteStream().copyTo(output) }
            }
        } catch (e: IOException) {
            file.delete()
            onFailure(call, e)
            return
        }
        onDownloadCompleted(call, file)
    }
}

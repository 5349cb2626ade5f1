/*
 * Wraps a response body so reads through it report running progress to a weakly held callback.
 */
package com.dranelio.pattern.network

import com.dranelio.pattern.util.ProgressCallback
import java.lang.ref.WeakReference
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * Reports to [progressCallback] how many bytes of [body] have been read so far.
 */
class ProgressResponseBody(
    private val body: ResponseBody,
    private val progressCallback: WeakReference<ProgressCallback?>?
) : ResponseBody() {

    /**
     * Built once, so every source() call shares one counter; a new wrapper per call would restart
     * at zero.
     */
    private val source: BufferedSource by lazy {
        object : ForwardingSource(body.source()) {
            private var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // -1 marks the end of the body and adds nothing.
                if (bytesRead != -1L) totalBytesRead += bytesRead
                // Runs at end of body too, repeating the count: 10 bytes read as 6, 4, then -1
                // report 6, 10, 10. A cleared reference skips reporting.
                progressCallback?.get()?.onProgress(totalBytesRead, contentLength())
                return bytesRead
            }
        }.buffer()
    }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = source
}

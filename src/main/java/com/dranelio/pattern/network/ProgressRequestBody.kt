/*
 * Streams a file as a request body, reporting the running byte count after each read.
 */
package com.dranelio.pattern.network

import com.dranelio.pattern.util.ProgressCallback
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * Sends [file] as the body and reports to [progressCallback] how many bytes have been written.
 */
class ProgressRequestBody(
    private val contentType: MediaType,
    private val file: File,
    private val progressCallback: ProgressCallback
) : RequestBody() {

    override fun contentType(): MediaType = contentType

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        // Total is read once; written is local, so a repeated writeTo starts counting from zero
        // again.
        val total = contentLength()
        var written = 0L
        file.source().use { source ->
            while (true) {
                val read = source.read(sink.buffer, SEGMENT_SIZE)
                if (read == -1L) break
                written += read
                // Flushing before each report ties progress to bytes handed on, not merely
                // buffered; a 20000-byte file read in full segments reports 8192, 16384, 20000.
                sink.flush()
                progressCallback.onProgress(written, total)
            }
        }
    }

    private companion object {
        const val SEGMENT_SIZE = 8192L
    }
}

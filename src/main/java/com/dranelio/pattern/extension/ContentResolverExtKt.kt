package com.dranelio.pattern.extension

import android.content.ContentResolver
import android.net.Uri

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

import okio.buffer
import okio.sink
import okio.source

/**
 * Save contents of a URI to a file
 *
 * @param contentUri URI of content to save
 * @param file Destination file to save content to
 */
suspend fun ContentResolver.saveContentsOfUriToFile(contentUri: Uri, file: File) {
    // The stream copy blocks, so it runs on the IO dispatcher.
    withContext(Dispatchers.IO) {
        // openInputStream can return null. That case fails with IllegalArgumentException instead
        // of writing nothing.
        requireNotNull(openInputStream(contentUri)) {
            "Could not open input stream from content URI"
        }
            .use { inputStream ->
                ensureActive()
                // Cancellation is checked only once, before copying starts. Any existing file
                // contents are replaced.
                inputStream
                    .source()
                    .use { source ->
                        file
                            .sink()
                            .buffer()
                            .use { bufferedSink ->
                                bufferedSink.writeAll(source)
                            }
                    }
            }
    }
}

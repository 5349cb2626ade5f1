/*
 * Gives debugger view models two ways to export data: copying plain text to the clipboard, or
 * writing it to a file and sharing it. share runs on the IO dispatcher in viewModelScope. It
 * checks that external storage is mounted and makes sure the app's documents directory exists.
 * Then it creates a timestamped text file, lets the caller's writer fill it through an Okio
 * buffered sink, and opens a system chooser with the file's content URI. Failures are logged and
 * not thrown, except coroutine cancellation.
 */
package com.dranelio.pattern.feature.debugger

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelio.pattern.extension.toFileProviderUri
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.platform.rethrowIfCancellation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okio.BufferedSink
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import okio.buffer
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import java.io.File

/**
 * Every field is a number separated by hyphens, so the file name has no spaces or colons.
 */
private const val FILE_TIMESTAMP_PATTERN = "yyyy-MM-dd-HH-mm-ss"

abstract class DebuggerViewModel : ViewModel() {

  fun copyToClipboard(context: Context, label: String, text: String) {
    // If the clipboard service is unavailable, the method returns quietly and copies nothing.
    val clipboardManager =
      context.getSystemService(ClipboardManager::class.java) ?: return

    val clipData = ClipData.newPlainText(label, text)

    clipboardManager.setPrimaryClip(clipData)
  }

  /**
   * The sink is closed once fileWriter returns, so the writer must finish all its writing inside
   * the call.
   */
  protected fun share(context: Context, filePrefix: String, fileWriter: suspend (sink: BufferedSink) -> Unit) {
    viewModelScope.launch(Dispatchers.IO) {
      try {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
          defaultLogger?.log(this@DebuggerViewModel, LogLevel.Error, "External storage is not mounted", null)
          return@launch
        }

        val directory = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        // mkdirs is tried only when the directory is missing, and a false result means it could
        // not be created.
        if (directory == null || (!directory.exists() && !directory.mkdirs())) {
          defaultLogger?.log(this@DebuggerViewModel, LogLevel.Error, "Failed to create directory", null)
          return@launch
        }

        val timestamp =
          DateTimeFormatter
            .ofPattern(FILE_TIMESTAMP_PATTERN)
            .withZone(ZoneId.systemDefault())
            .format(Instant.now())

        // A prefix of "logs" gives "logs-<timestamp>.txt", so two calls with the same prefix in
        // the same second resolve to one path.
        val file = File(directory.path + File.separator + "$filePrefix-$timestamp.txt")

        // use flushes and closes the sink before the URI is shared, so the receiving app sees the
        // complete content.
        file.toOkioPath().let { path ->
          FileSystem.SYSTEM.sink(path).buffer().use { sink ->
            fileWriter(sink)
          }
        }

        val fileUri = file.toFileProviderUri(context)

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
        // Without this grant, the chosen app could not open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.type = "text/plain"

        val chooserIntent = Intent.createChooser(shareIntent, null)
        context.startActivity(chooserIntent)
      } catch (throwable: Throwable) {
        // Cancellation is rethrown so the coroutine can stop; any other error is only logged.
        throwable.rethrowIfCancellation()
        defaultLogger?.log(this@DebuggerViewModel, LogLevel.Error, "Could not share file", throwable)
      }
    }
  }
}

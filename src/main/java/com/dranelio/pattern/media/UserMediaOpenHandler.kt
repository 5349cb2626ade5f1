/*
 * Lets an activity or fragment open a linked user media file. It resolves a path in the external
 * cache and opens an existing file there directly; otherwise it downloads the file with OkHttp
 * while a progress dialog shows, then opens it through an ACTION_VIEW intent. The implementer
 * supplies the HTTP client and stores the running call, which is set on enqueue and cancelled when
 * the progress dialog closes. Download callbacks reach the handler through a weak reference and
 * switch to the UI thread before touching dialogs. Any failure shows an error alert chosen by the
 * Error kind.
 */
package com.dranelio.pattern.media

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.google.common.io.Files
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.createApiRelativeUri
import com.dranelio.pattern.extension.startActivityExcludingOwnComponents
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.DeterminateProgressDialogFragment
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.model.UserMediaLink
import com.dranelio.pattern.network.DownloadProgressInterceptor
import com.dranelio.pattern.network.FileDownloadCallback
import com.dranelio.pattern.util.EnumUtils
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

interface UserMediaOpenHandler : OnDialogClosedListener {
    val downloadProgressDialogTag: String
        get() = "USER_MEDIA_DOWNLOAD_PROGRESS_DIALOG_TAG"
    val errorDialogTag: String
        get() = "USER_MEDIA_DOWNLOAD_ERROR_DIALOG_TAG"

    /**
     * Set by downloadMedia after enqueueing and cleared by either download callback;
     * onDialogClosed cancels it.
     */
    var currentMediaDownloadCall: Call?

    val httpClientForDownload: OkHttpClient

    /**
     * Every public step first resolves this activity and returns silently when it is null, for
     * example for a detached fragment or one whose host is not an AppCompatActivity.
     */
    fun getActivityForMediaContext(): AppCompatActivity? {
        return when (this) {
            is AppCompatActivity -> this
            is Fragment -> this.activity as? AppCompatActivity
            else -> null
        }
    }

    /**
     * Returns a path only, and the file may not exist yet. It returns null when external storage
     * is unmounted, there is no external cache dir, the directory cannot be created, or the name
     * escapes the directory.
     */
    fun getCachedMediaFile(context: Context, userMediaLink: UserMediaLink): File? {
        if (!(Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)) {
            defaultLogger?.log(
                source = this,
                level = LogLevel.Error,
                message = "External storage is not available"
            )
            return null
        }

        // Only the first entry of the external cache dirs is used.
        val cacheDir = ContextCompat.getExternalCacheDirs(context).firstOrNull()
        if (cacheDir == null) {
            defaultLogger?.log(
                source = this,
                level = LogLevel.Error,
                message = "External cache dir is not available"
            )
            return null
        }

        val dir = File(cacheDir, "Pattern${File.separator}cachedUserMedia")
        if (!dir.exists() && !dir.mkdirs()) {
            defaultLogger?.log(
                source = this,
                level = LogLevel.Error,
                message = "Failed to create media cache directory"
            )
            return null
        }

        var fileName = userMediaLink.fileName
        // The MIME type's extension is appended only when the name has none and the content type
        // matches a known raw value; for example "report" with "application/pdf" becomes
        // "report.pdf", while an unrecognised content type leaves "report".
        val extension = Files.getFileExtension(fileName)
        if (extension.isEmpty()) {
            EnumUtils.fromRawValue(userMediaLink.contentType, MimeType::class.java)
                ?.let { mimeType ->
                    fileName += mimeType.suggestedFileExtension
                }
        }

        val mediaFile = File(dir, fileName)
        // Comparing canonical parents rejects names with path separators or ".." parts that would
        // place the file outside dir; an I/O error during canonicalisation also counts as outside.
        val isInsideCacheDir = try {
            mediaFile.canonicalFile.parentFile == dir.canonicalFile
        } catch (e: IOException) {
            false
        }
        if (!isInsideCacheDir) {
            defaultLogger?.log(
                source = this,
                level = LogLevel.Error,
                message = "Media file name does not resolve inside the media cache directory"
            )
            return null
        }

        return mediaFile
    }

    enum class Error {
        CacheDirectoryCreation,
        Download,
        CannotOpen
    }

    fun displayErrorDialog(error: Error, userMediaLink: UserMediaLink) {
        val activityForMediaContext = getActivityForMediaContext() ?: return
        val messageRes = when (error) {
            Error.CacheDirectoryCreation -> R.string.media_cache_error
            Error.Download -> R.string.media_download_error
            Error.CannotOpen -> R.string.media_open_error
        }
        val dialogFragment =
            GenericDialogFragment.Builder().buildAlert(activityForMediaContext, messageRes)
        DialogFragmentUtils.showIfActive(dialogFragment, activityForMediaContext, errorDialogTag)
    }

    /**
     * A file already at the cache path is opened as is, with no check for freshness.
     */
    fun downloadAndOpenMedia(userMediaLink: UserMediaLink) {
        val activityForMediaContext = getActivityForMediaContext() ?: return
        val cachedMediaFile = getCachedMediaFile(activityForMediaContext, userMediaLink)
        if (cachedMediaFile == null) {
            displayErrorDialog(Error.CacheDirectoryCreation, userMediaLink)
        } else if (cachedMediaFile.exists()) {
            openMedia(cachedMediaFile, userMediaLink)
        } else {
            downloadMedia(cachedMediaFile, userMediaLink)
        }
    }

    fun openMedia(mediaFile: File, userMediaLink: UserMediaLink) {
        val activityForMediaContext = getActivityForMediaContext() ?: return

        // From API 24, file URIs cannot be handed to other apps, so a FileProvider content URI is
        // built; the authority string has to match a provider declared in the manifest.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                activityForMediaContext,
                "health.pattern.android.fileprovider",
                mediaFile
            )
        } else {
            Uri.fromFile(mediaFile)
        }

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, userMediaLink.contentType)
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Any failure to start the viewer, such as no app handling the content type, ends in the
        // CannotOpen alert.
        try {
            activityForMediaContext.startActivityExcludingOwnComponents(intent, null)
        } catch (e: Throwable) {
            defaultLogger?.log(
                source = this,
                level = LogLevel.Error,
                message = "Could not start intent",
                throwable = e
            )
            displayErrorDialog(Error.CannotOpen, userMediaLink)
        }
    }

    fun downloadMedia(mediaFile: File, userMediaLink: UserMediaLink) {
        val activityForMediaContext = getActivityForMediaContext() ?: return
        // Requesting identity encoding stops OkHttp from adding gzip on its own, so the server
        // sends the body uncompressed.
        val request =
            Request.Builder().url(createApiRelativeUri(activityForMediaContext, userMediaLink.href).toString())
                .addHeader("Accept-Encoding", "identity")
                .build()

        val dialogFragment = DeterminateProgressDialogFragment.newInstance(
            activityForMediaContext,
            R.string.downloading,
            R.string.cancel
        )

        // This handler is registered as the dialog's listener, so closing the dialog reaches
        // onDialogClosed and cancels the call.
        DialogFragmentUtils.showIfActiveAndListen(
            dialogFragment,
            this,
            activityForMediaContext,
            activityForMediaContext.supportFragmentManager,
            downloadProgressDialogTag
        )

        // The interceptor's callback is replaced on each download and held weakly, so a dismissed
        // dialog can still be collected.
        val httpClient = httpClientForDownload
        // Report download progress to the dialog through the client's progress interceptor, if it has one
        httpClient.interceptors.filterIsInstance<DownloadProgressInterceptor>().firstOrNull()
            ?.progressCallback = WeakReference(dialogFragment)

        // Held weakly so a pending download does not keep a finished activity or fragment alive;
        // callbacks do nothing once it is gone.
        val weakThis = WeakReference(this)
        val call = httpClient.newCall(request).apply {
            enqueue(object : FileDownloadCallback(mediaFile) {
                // Runs off the main thread, so dialog work and the intent launch are posted to the
                // UI thread.
                override fun onDownloadCompleted(call: Call, file: File) {
                    val that = weakThis.get() ?: return
                    val activityForCallback = that.getActivityForMediaContext() ?: return
                    that.currentMediaDownloadCall = null

                    activityForCallback.runOnUiThread {
                        DialogFragmentUtils.dismissDialogByTagIfActive(
                            activityForCallback, that.downloadProgressDialogTag
                        )
                        that.openMedia(mediaFile, userMediaLink)
                    }
                }

                // A cancel from closing the progress dialog also lands here; isCanceled skips
                // logging and the error alert, since the user dismissed the download.
                override fun onFailure(call: Call, e: IOException) {
                    val that = weakThis.get() ?: return
                    val activityForCallback = that.getActivityForMediaContext() ?: return
                    that.currentMediaDownloadCall = null

                    if (!call.isCanceled()) {
                        defaultLogger?.log(
                            source = that,
                            level = LogLevel.Error,
                            message = "Could not download media",
                            throwable = e
                        )
                        activityForCallback.runOnUiThread {
                            DialogFragmentUtils.dismissDialogByTagIfActive(
                                activityForCallback, that.downloadProgressDialogTag
                            )
                            that.displayErrorDialog(Error.Download, userMediaLink)
                        }
                    }
                }
            })
        }
        currentMediaDownloadCall = call
    }

    /**
     * Only the progress dialog's tag triggers a cancel; closing the error alert or any other
     * dialog does nothing.
     */
    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        when (tag) {
            downloadProgressDialogTag -> currentMediaDownloadCall?.cancel()
        }
    }
}

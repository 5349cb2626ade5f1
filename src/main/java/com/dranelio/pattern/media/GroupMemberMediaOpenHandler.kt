/*
 * Lets an Activity or Fragment open a group member's media link: it computes a file path in the
 * external cache, opens that file if it already exists, and otherwise downloads it first behind a
 * cancellable progress dialog. Opening means launching an ACTION_VIEW intent with a FileProvider
 * URI. The in-flight request is kept in currentMediaDownloadCall. That property is set after
 * enqueueing, cleared by either callback, and cancelled when the progress dialog closes. Every
 * entry point returns silently unless the implementer is an AppCompatActivity, or a Fragment
 * attached to one.
 */
package com.dranelio.pattern.media

import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.common.io.Files
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.createApiRelativeUri
import com.dranelio.pattern.extension.startActivityExcludingOwnComponents
import com.dranelio.pattern.extension.toFileProviderUri
import com.dranelio.pattern.fragment.dialog.DeterminateProgressDialogFragment
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.model.GroupMemberMediaLink
import com.dranelio.pattern.network.DownloadProgressInterceptor
import com.dranelio.pattern.network.FileDownloadCallback
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.media.MimeType
import health.pattern.mobile.core.resource.Strings
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

interface GroupMemberMediaOpenHandler : OnDialogClosedListener {

    /**
     * Client used for downloads; its interceptor list is searched for a
     * DownloadProgressInterceptor to drive the progress dialog.
     */
    val httpClientForDownload: OkHttpClient

    /**
     * Non-null only while a download is in flight, so that closing the progress dialog can cancel
     * it.
     */
    var currentMediaDownloadCall: Call?

    val downloadProgressDialogTag: String
        get() = "USER_MEDIA_DOWNLOAD_PROGRESS_DIALOG_TAG"

    val errorDialogTag: String
        get() = "USER_MEDIA_DOWNLOAD_ERROR_DIALOG_TAG"

    /**
     * An existing file at the computed cache path counts as already downloaded and is opened
     * without any network request.
     */
    fun downloadAndOpenMedia(
        groupMemberMediaLink: GroupMemberMediaLink,
        onMediaOpened: (() -> Unit)? = null,
    ) {
        val context = getActivityForMediaContext() ?: return

        // Null covers several cases: storage not mounted, no external cache dir, failed directory
        // creation, or a name that escapes the cache dir. All of them are reported as
        // CacheDirectoryCreation.
        val mediaFile = getCachedMediaFile(context, groupMemberMediaLink)
        if (mediaFile == null) {
            displayErrorDialog(Error.CacheDirectoryCreation, groupMemberMediaLink)
            return
        }

        if (mediaFile.exists()) {
            openMedia(mediaFile, groupMemberMediaLink, onMediaOpened)
        } else {
            downloadMedia(mediaFile, groupMemberMediaLink, onMediaOpened)
        }
    }

    // region logic
    fun downloadMedia(
        mediaFile: File,
        groupMemberMediaLink: GroupMemberMediaLink,
        onMediaOpened: (() -> Unit)? = null,
    ) {
        val context = getActivityForMediaContext() ?: return

        val downloadUrl = createApiRelativeUri(context, groupMemberMediaLink.href)

        // Setting identity explicitly keeps OkHttp from adding gzip transparently, so the response
        // keeps its own Content-Length for a determinate progress bar.
        val request = Request.Builder()
            .url(downloadUrl.toString())
            .addHeader("Accept-Encoding", "identity")
            .build()

        // displays progress
        val dialog = DeterminateProgressDialogFragment.newInstance(
            Strings.Common.Progress.downloading.resolve(context),
            Strings.Common.Button.cancel.resolve(context)
        )
        // Registers this handler as the dialog's listener, which routes the dialog's closing into
        // onDialogClosed below.
        DialogFragmentUtils.showIfActiveAndListen(
            dialog,
            this,
            context,
            context.supportFragmentManager,
            downloadProgressDialogTag
        )
        // report download progress to the dialog
        val downloadProgressInterceptor =
            httpClientForDownload.interceptors
                .filterIsInstance<DownloadProgressInterceptor?>()
                .firstOrNull()

        // Only the first matching interceptor is updated, and it is repointed at each new dialog.
        // The weak reference keeps a shared client from holding a dismissed dialog.
        downloadProgressInterceptor?.progressCallback = WeakReference(dialog)

        // make the call
        val weakThis = WeakReference(this)
        // The callback holds the handler only weakly. If the Activity or Fragment has been
        // collected, or is no longer attached, the result is dropped.
        val call = httpClientForDownload.newCall(request)
        call.enqueue(object : FileDownloadCallback(mediaFile) {
            // Runs on an OkHttp worker thread, so dialog and intent work is posted with
            // runOnUiThread.
            override fun onDownloadCompleted(call: Call, file: File) {
                weakThis.get()?.let { handler ->
                    handler.getActivityForMediaContext()?.also { context ->
                        handler.currentMediaDownloadCall = null
                        context.runOnUiThread {
                            DialogFragmentUtils.dismissDialogByTagIfActive(
                                context,
                                handler.downloadProgressDialogTag
                            )
                            handler.openMedia(mediaFile, groupMemberMediaLink, onMediaOpened)
                        }
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                weakThis.get()?.let { handler ->
                    handler.getActivityForMediaContext()?.also { context ->
                        handler.currentMediaDownloadCall = null

                        // A cancelled call comes from the user closing the progress dialog, so
                        // there is nothing to log and no error dialog to show.
                        if (call.isCanceled()) return

                        defaultLogger?.log(handler, LogLevel.Error, "Could not download media", e)
                        context.runOnUiThread {
                            DialogFragmentUtils.dismissDialogByTagIfActive(
                                context,
                                handler.downloadProgressDialogTag
                            )
                            // The progress dialog is dismissed before the error alert so that the
                            // two dialogs don't stack.
                            handler.displayErrorDialog(Error.Download, groupMemberMediaLink)
                        }
                    }
                }
            }
        })

        // assign currentCall so that it can be canceled if user cancels progress
        currentMediaDownloadCall = call
    }

    fun openMedia(
        mediaFile: File,
        groupMemberMediaLink: GroupMemberMediaLink,
        onMediaOpened: (() -> Unit)? = null,
    ) {
        getActivityForMediaContext()?.also { context ->
            val uri = mediaFile.toFileProviderUri(context)
            // The read-permission flag lets the receiving app read the content URI of a file that
            // sits in this app's cache.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, groupMemberMediaLink.contentType)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            try {
                // Failures such as there being no app for the content type are caught and shown as
                // CannotOpen. onMediaOpened runs only after a successful start.
                context.startActivityExcludingOwnComponents(intent, null)
                onMediaOpened?.invoke()
            } catch (t: Throwable) {
                defaultLogger?.log(this@GroupMemberMediaOpenHandler, LogLevel.Error, "Could not start intent", t)
                this.displayErrorDialog(Error.CannotOpen, groupMemberMediaLink)
            }
        }
    }

    fun getCachedMediaFile(context: Context, groupMemberMediaLink: GroupMemberMediaLink): File? {
        // Only a mounted state is accepted; read-only or removed storage yields null.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            defaultLogger?.log(this, LogLevel.Error, "External storage is not available", null)
            return null
        }

        // The first entry is the primary external storage. An empty array or a null first entry
        // both end here.
        val externalCacheDir = ContextCompat.getExternalCacheDirs(context).firstOrNull()
        if (externalCacheDir == null) {
            defaultLogger?.log(this, LogLevel.Error, "External cache dir is not available", null)
            return null
        }

        // Files for every link share this one subdirectory, so equal file names map to the same
        // cached file.
        val cacheDir = File(externalCacheDir, "Pattern${File.separator}cachedUserMedia")
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                defaultLogger?.log(this@GroupMemberMediaOpenHandler, LogLevel.Error, "Failed to create media cache directory", null)
                return null
            }
        }

        var fileName = groupMemberMediaLink.fileName

        // The suggested extension is appended only when the name has none and the content type
        // maps to a known MimeType. Unknown types leave the name as it is.
        if (Files.getFileExtension(fileName).isEmpty()) {
            MimeType.fromRawValue(groupMemberMediaLink.contentType)?.also { mimeType ->
                fileName += mimeType.suggestedFileExtension
            }
        }

        val mediaFile = File(cacheDir, fileName)
        // The trailing separator makes the prefix check exact. For example, a name of "../x"
        // resolves to .../Pattern/x, which fails the check against .../Pattern/cachedUserMedia/. A
        // sibling directory such as cachedUserMedia2 is rejected in the same way.
        val cacheDirPath = cacheDir.canonicalPath + File.separator
        if (!mediaFile.canonicalPath.startsWith(cacheDirPath)) {
            defaultLogger?.log(this@GroupMemberMediaOpenHandler, LogLevel.Error, "Media file name resolves outside of media cache directory", null)
            return null
        }

        return mediaFile
    }
    // endregion

    // region dialog
    fun displayErrorDialog(error: Error, groupMemberMediaLink: GroupMemberMediaLink) {
        val context = getActivityForMediaContext() ?: return

        DialogFragmentUtils.showIfActive(
            GenericDialogFragment.Builder().buildAlert(
                error.run {
                    // The exhaustive when maps each Error to its message string, so adding a
                    // constant forces a new string here.
                    when (this) {
                        Error.CacheDirectoryCreation -> Strings.Common.Error.Media.cache
                        Error.Download -> Strings.Common.Error.Media.download
                        Error.CannotOpen -> Strings.Common.Error.Media.open
                    }
                }.resolve(context)
            ),
            context,
            errorDialogTag
        )
    }

    /**
     * Any close of the progress dialog, whether by button or by dismissal, cancels the download.
     * Closes for other tags are ignored.
     */
    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        when (tag) {
            downloadProgressDialogTag -> currentMediaDownloadCall?.cancel()
        }
    }
    // endregion

    fun getActivityForMediaContext(): AppCompatActivity? {
        // A detached Fragment, or a host that is not an AppCompatActivity, yields null.
        return when (this) {
            is AppCompatActivity -> this
            is Fragment -> this.activity as? AppCompatActivity
            else -> null
        }
    }

    /**
     * Selects the message of the error dialog.
     */
    enum class Error {
        CacheDirectoryCreation,
        Download,
        CannotOpen
    }
}

/*
 * Takes a file shared into the app, copies it to a cache file, uploads it as a PDF and completes
 * an ECG task with a link to the uploaded media. onCreate reads the shared URI. onPostResume
 * checks for a signed-in user and starts the flow once. handleEcgUpload finds or creates the task
 * and prepares the file in a coroutine, then hands off to uploadEcgForTask, whose result leads to
 * createMeasurementAndUpdateTask or displayFinalError. Dialog tags link each dialog to
 * onDialogClosed, which either finishes the activity or cancels the running upload.
 */
package com.dranelio.pattern.activity.ecg

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.extension.saveContentsOfUriToFile
import com.dranelio.pattern.fragment.dialog.DeterminateProgressDialogFragment
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment
import com.dranelio.pattern.media.MimeType
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.measurement.builder.MediaMeasurementBuilder
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.network.ProgressRequestBody
import com.dranelio.pattern.persistence.AdHocTaskFactory
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.persistence.updater.TaskUpdater
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * Receives a single shared file (Intent.EXTRA_STREAM) and uploads it as the ECG measurement of an ECG task.
 */
class EcgUploadActivity : AppCompatActivity(), OnDialogClosedListener {

    @Inject
    internal lateinit var patternService: PatternService
    @Inject
    internal lateinit var adHocTaskFactory: AdHocTaskFactory
    @Inject
    internal lateinit var adHocTaskTemplateSync: AdHocTaskTemplateSync
    @Inject
    internal lateinit var taskStore: TaskStore
    @Inject
    internal lateinit var userSync: UserSync
    @Inject
    internal lateinit var taskUpdater: TaskUpdater
    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    /**
     * Set to true once and never reset in this class, so later resumes (after a dialog closes or
     * the app returns from background) do not start a second upload.
     */
    private var isUploading = false
    /**
     * Holds the upload coroutine so closing the progress dialog can cancel it; cleared as soon as
     * the upload call returns.
     */
    private var currentUpload: Job? = null
    /**
     * Assigned in onCreate, which throws when no URI is present, so every later read finds it
     * initialised.
     */
    private lateinit var uri: Uri

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = Application.instance
        // Injection must come before the next line, because the injected lateinit fields throw
        // until they are set.
        application.coreComponent.inject(this)
        analyticsLogger.logOpenActivity(this)
        // A null intent or a missing EXTRA_STREAM both reach the throw, so the activity never runs
        // without a URI.
        val intentExtra = intent?.let {
            // The comparison is strictly greater than TIRAMISU, so API level 33 itself still takes
            // the untyped deprecated call.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra(Intent.EXTRA_STREAM)
            }
        } ?: throw IllegalStateException("EcgUploadActivity created without a URI")
        uri = intentExtra
    }

    override fun onPostResume() {
        super.onPostResume()
        val user = userSync.blockingLatest()
        // Without a signed-in user nothing is uploaded; the user sees a toast and the activity
        // closes.
        if (user == null) {
            Toast.makeText(this, R.string.sign_in_to_share, Toast.LENGTH_LONG).show()
            finish()
            return
        }

        if (!isUploading) {
            isUploading = true
            handleEcgUpload(user)
        }
    }

    /**
     * Builds a path such as <external cache>/Pattern/sharedMedia/shared.pdf without creating the
     * file. It returns null, after logging, when storage is not mounted, there is no external
     * cache dir, or the directory cannot be created.
     */
    private fun getTempMediaFile(fileName: String): File? {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            defaultLogger?.log(this, LogLevel.Error, "External storage is not available", null)
            return null
        }

        val cacheDir: File? = ContextCompat.getExternalCacheDirs(this).firstOrNull()
        if (cacheDir == null) {
            defaultLogger?.log(this, LogLevel.Error, "External cache dir is not available", null)
            return null
        }

        val sharedDir = File(cacheDir, MEDIA_CACHE_DIR)
        // The exists check comes first because mkdirs returns false for a directory that is
        // already there.
        if (!sharedDir.exists() && !sharedDir.mkdirs()) {
            defaultLogger?.log(this, LogLevel.Error, "Failed to create media cache directory", null)
            return null
        }

        return File(sharedDir.path + File.separator + fileName)
    }

    /**
     * Shows a preparing dialog, then runs the lookup and file copy in lifecycleScope, so the work
     * is cancelled when the activity is destroyed.
     */
    private fun handleEcgUpload(user: User) {
        DialogFragmentUtils.showIfActive(ProgressDialogFragment.newInstance(this, R.string.preparing), this, MEDIA_PREPARING_PROGRESS_DIALOG_TAG)

        val now = LocalDate.now()
        // The range is inclusive on both ends, so it covers three days: for a day 10 it spans days
        // 8 through 10.
        val startDate = now.minusDays(2)
        lifecycleScope.launch {
            val dateRange = startDate..now
            val tasks: List<Task> = try {
                taskStore.fetchTasks(dateRange, types = setOf(TaskType.takeECG))
            } catch (t: Throwable) {
                t.rethrowIfCancellation()
                defaultLogger?.log(this@EcgUploadActivity, LogLevel.Error, "Could not fetch tasks", t)
                displayFinalError(R.string.no_ecg_task_in_window)
                return@launch
            }
            // Prefers the first active ECG task in the window. Otherwise it builds an ad hoc task
            // for the user from the first ECG template, and the result is null when no template
            // exists.
            val task: Task? = tasks.firstOrNull { it.type.matches(TaskType.takeECG) && it.isActive } ?: run {
                val adHocEcgTemplates = adHocTaskTemplateSync.blockingLatest()
                val template = adHocEcgTemplates?.firstOrNull { it.type.matches(TaskType.takeECG) }

                template?.let { adHocTaskFactory.createTaskFromTemplate(it, user) }
            }

            // Stops here if the scope was cancelled while the tasks were being looked up.
            ensureActive()

            if (task == null) {
                displayFinalError(R.string.no_ecg_task_in_window)
                return@launch
            }

            // Every share reuses the same file name. A leftover file from an earlier share is
            // deleted first, and a failed delete or a missing path ends with the cache error.
            val tempMediaFile: File = getTempMediaFile("shared.pdf")?.let { file ->
                if (!file.exists() || file.delete()) file
                else {
                    displayFinalError(R.string.media_cache_error)
                    return@launch
                }
            } ?: run {
                displayFinalError(R.string.media_cache_error)
                return@launch
            }

            try {
                // Copies the shared content into the cache file so the request body can read it
                // from a plain File.
                contentResolver.saveContentsOfUriToFile(uri, tempMediaFile)
            } catch (t: Throwable) {
                t.rethrowIfCancellation()
                defaultLogger?.log(this@EcgUploadActivity, LogLevel.Error, "Could not copy contents of file", t)
                displayFinalError(R.string.could_not_copy_ecg)
                return@launch
            }

            ensureActive()

            // The preparing dialog is dismissed before the sending dialog appears, so only one
            // progress dialog is visible at a time.
            DialogFragmentUtils.dismissDialogByTagIfActive(this@EcgUploadActivity, MEDIA_PREPARING_PROGRESS_DIALOG_TAG)

            uploadEcgForTask(tempMediaFile, task)
        }
    }

    /**
     * The determinate dialog is given to the request body along with the file. Registering it as a
     * listener sends its Cancel button through onDialogClosed.
     */
    private fun uploadEcgForTask(mediaFile: File, task: Task) {
        val progressDialog = DeterminateProgressDialogFragment.newInstance(this, R.string.sending, R.string.cancel)
        DialogFragmentUtils.showIfActiveAndListen(progressDialog, this, MEDIA_PROGRESS_DIALOG_TAG)

        val body = ProgressRequestBody(MimeType.Pdf.rawValue.toMediaType(), mediaFile, progressDialog)

        // The upload name is ecgPdf-<year-month-day-hour-minute-second>.pdf in the device time
        // zone. The same string later becomes the media location in the measurement link.
        val fileNameFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss").withZone(ZoneId.systemDefault())
        val now = Instant.now()
        val newFileName = "ecgPdf-${fileNameFormat.format(now)}.pdf"

        currentUpload = lifecycleScope.launch {
            val uploadResult = patternService.uploadMedia(newFileName, body)
            // The cache file is deleted once uploadMedia returns, whether the upload succeeded or
            // not.
            mediaFile.delete()
            currentUpload = null
            ensureActive() // Stop here if the upload was cancelled or the Activity is finishing
            DialogFragmentUtils.dismissDialogByTagIfActive(this@EcgUploadActivity, MEDIA_PROGRESS_DIALOG_TAG)
            // Success goes on to complete the task, and AnyError is logged and shown. Any other
            // result kind takes neither branch.
            if (uploadResult is ApiResult.Success) {
                createMeasurementAndUpdateTask(task, newFileName)
            } else if (uploadResult is ApiResult.AnyError) {
                defaultLogger?.log(this@EcgUploadActivity, LogLevel.Error, "Could not upload media", uploadResult.error)
                displayFinalError(R.string.could_not_upload_ecg)
            }
        }
    }

    /**
     * The task is completed with a single ECG media measurement that links to the uploaded name.
     * The activity then finishes straight away, without waiting on any result from completeTask.
     */
    private fun createMeasurementAndUpdateTask(task: Task, mediaLocation: String) {
        val link = Link(PatternService.userMediaHref(mediaLocation), null)
        val measurement = MediaMeasurementBuilder.of(MeasurementType.ecg, link).build()
        taskUpdater.completeTask(task, measurement, null)

        finish()
    }

    /**
     * Errors can arise while the preparing dialog is still showing, so it is dismissed first. The
     * alert is registered as a listener so that closing it finishes the activity.
     */
    private fun displayFinalError(@StringRes stringRes: Int) {
        DialogFragmentUtils.dismissDialogByTagIfActive(this, MEDIA_PREPARING_PROGRESS_DIALOG_TAG)
        val errorDialog = GenericDialogFragment.Builder().buildAlert(this, stringRes)
        DialogFragmentUtils.showIfActiveAndListen(errorDialog, this, FINAL_ERROR_DIALOG_TAG)
    }

    /**
     * Closing the final error ends the activity. Closing the sending dialog cancels the upload job
     * if one is running, and other tags are ignored.
     */
    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        when (tag) {
            FINAL_ERROR_DIALOG_TAG -> finish()
            MEDIA_PROGRESS_DIALOG_TAG -> currentUpload?.cancel()
        }
    }

    companion object {
        /**
         * A relative path two folders deep, resolved under the external cache dir in
         * getTempMediaFile.
         */
        private val MEDIA_CACHE_DIR = "Pattern${File.separator}sharedMedia"
        private const val FINAL_ERROR_DIALOG_TAG = "FINAL_ERROR_DIALOG_TAG"
        private const val MEDIA_PROGRESS_DIALOG_TAG = "MEDIA_PROGRESS_DIALOG_TAG"
        private const val MEDIA_PREPARING_PROGRESS_DIALOG_TAG = "MEDIA_PREPARING_PROGRESS_DIALOG_TAG"
    }
}

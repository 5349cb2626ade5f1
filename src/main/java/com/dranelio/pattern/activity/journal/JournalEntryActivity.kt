/*
 * Lets the user write or view a journal entry for a task, made of free text and an optional photo,
 * and then completes the task. The screen starts read-only for terminal tasks and editable
 * otherwise, and the edit menu action turns a read-only screen into an editable one. Saving first
 * validates the entry, shows any errors in a dialog, and otherwise hands off to
 * presentPostTaskSurveysIfNeeded. Completion happens in onPostTaskSurveysPresented, which merges
 * survey measurements with the entry's text and photo, passes them to taskUpdater and closes the
 * screen. Survey state is stored in and restored from the instance-state Bundle so it survives
 * recreation.
 */
package com.dranelio.pattern.activity.journal

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity
import com.dranelio.pattern.databinding.ActivityJournalEntryBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.PhotoPickerFragment
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.media.MimeType
import com.dranelio.pattern.model.ImageSource
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.builder.TextMeasurementBuilder
import com.dranelio.pattern.model.survey.TaskSurvey
import com.dranelio.pattern.persistence.parcel.ParcelableList
import com.dranelio.pattern.persistence.parcel.parcelabeListOf
import com.dranelio.pattern.persistence.updater.TaskUpdater
import com.dranelio.pattern.surveys.TaskSurveyPresenter
import com.dranelio.pattern.util.TaskCompletionUtils
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskStatus
import org.threeten.bp.Instant

class JournalEntryActivity : TaskCompletionActivity(), TaskSurveyPresenter {
    private lateinit var binding: ActivityJournalEntryBinding

    override var surveyState = TaskSurveyPresenter.SurveyState()
    override var surveyMeasurements: ParcelableList<Measurement> = parcelabeListOf()

    /**
     * This is looked up again on every access and is null if the fragment is absent or of another
     * type; every caller uses safe calls, so a missing picker reads as no picked image.
     */
    private val photoPicker
        get() = supportFragmentManager.findFragmentById(R.id.photoPickerFragment)
                as? PhotoPickerFragment

    /**
     * The initial true is overwritten in setUpInitialState, which derives the mode from
     * task.isTerminal.
     */
    private var isEditing = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Application.instance.coreComponent.inject(this)

        // If the activity is already finishing here, nothing is inflated and no open event is
        // logged.
        if (isFinishing) {
            return
        }

        binding = ActivityJournalEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The prompt falls back from the task's own prompt to the params prompt and then to the
        // default string.
        binding.promptText.text = task.prompt
            ?: task.params?.prompt
            ?: getString(R.string.journal_entry_prompt)

        TaskCompletionUtils.setErrorWhenMaxLengthIsReached(binding.entryContainer)

        binding.saveBtn.setOnClickListener(
            object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    onClickSave()
                }
            }
        )

        // Survey state is restored before setUpInitialState runs.
        savedInstanceState?.let { restoreSurveyState(savedInstanceState) }
        setUpInitialState()

        analyticsLogger.logOpenActivity(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveSurveyState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_edit, menu)

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // The edit action shows only in view mode; invalidateOptionsMenu re-runs this whenever
        // isEditing changes.
        menu.findItem(R.id.action_edit)?.isVisible = !isEditing
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        when {
            item.itemId == R.id.action_edit -> {
                startEditing()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    private fun setUpInitialState() {
        // The first matching photo measurement, if any, is shown as a remote image, so it can be
        // sent back unchanged on save.
        this.isEditing = !task.isTerminal
        val photo = task.measurements.firstOrNull { it.type.matches(MeasurementType.journalEntryPhoto) }
        if (photo != null) {
            photoPicker?.pickedImage = ImageSource.Remote(photo)
        }

        val text = task.measurements.firstOrNull { it.type.matches(MeasurementType.journalEntry) }
        if (text != null) {
            binding.entryText.setText(text.text)
        }

        invalidateOptionsMenu()
        updateTitle()
        updatePhotoMode()
        updateTextEditMode()
        updateSaveButton()
    }

    private fun updateTitle() {
        title =
            if (isEditing) {
                getString(R.string.record_journal_entry)
            } else {
                getString(R.string.view_journal_entry)
            }
    }

    private fun updatePhotoMode() {
        // Editing with allowPhoto false hides the picker, while editing with null params or a null
        // allowPhoto shows it, because null == false is false. Viewing shows the picker only when
        // an image is present.
        binding.photoPickerFragment.visibility =
            if ((if (isEditing) {
                    task.params?.allowPhoto == false
                } else {
                    photoPicker?.pickedImage == null
                })
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // In view mode the picker is limited to the View action; in edit mode no restriction set
        // is passed.
        photoPicker?.allowedActions =
            if (isEditing) {
                null
            } else {
                hashSetOf(PhotoPickerFragment.Action.View)
            }
    }

    private fun updateTextEditMode() {
        binding.entryText.isEnabled = isEditing
        binding.entryText.hint = if (isEditing) getString(R.string.journal_entry_hint) else null
    }

    private fun updateSaveButton() {
        binding.saveBtn.visibility = if (isEditing) View.VISIBLE else View.GONE
    }

    /**
     * This repeats the refresh from setUpInitialState without reloading measurements, so the
     * current text and photo stay as they are.
     */
    private fun startEditing() {
        isEditing = true
        invalidateOptionsMenu()
        updateTitle()
        updatePhotoMode()
        updateTextEditMode()
        updateSaveButton()
    }

    /**
     * Returns null when the entry is valid, otherwise the dialog message. With no required types,
     * a blank text and no photo give the "something required" message. If journalEntry and
     * journalEntryPhoto are both required and only text is filled, the body holds only the photo
     * error, with errors joined by newlines. Required types that match neither case add no error.
     */
    private fun validateEntry(): String? {
        val params = task.params
        val requirements = params?.requiredMeasurementTypes ?: setOf()
        if (requirements.isEmpty() && !isAnythingFilled()) {
            return getString(R.string.journal_entry_message_something_required)
        }

        val errors = requirements.mapNotNull { requirement ->
            when {
                requirement.matches(MeasurementType.journalEntry) -> {
                    when {
                        binding.entryText.text.isNullOrBlank() -> {
                            getString(R.string.journal_entry_message_text_required)
                        }

                        else -> {
                            null
                        }
                    }
                }

                requirement.matches(MeasurementType.journalEntryPhoto) -> {
                    when {
                        (photoPicker?.pickedImage == null) -> {
                            getString(R.string.journal_entry_message_photo_required)
                        }

                        else -> {
                            null
                        }
                    }
                }

                else -> {
                    null
                }
            }
        }

        if (errors.isNotEmpty()) {
            return getString(
                R.string.journal_entry_message_validation_body,
                TextUtils.join("\n", errors)
            )
        }

        return null
    }

    /**
     * True when the text is non-blank or a photo is picked.
     */
    private fun isAnythingFilled(): Boolean =
        if (binding.entryText.text.isNullOrBlank() && (photoPicker?.pickedImage == null))
            {
                false
            } else {
                true
            }

    private fun onClickSave() {
        analyticsLogger.logTap(this, binding.saveBtn)

        // A failed validation shows the dialog under VALIDATION_DIALOG_TAG and stops, so no
        // surveys run and the task is not updated.
        validateEntry()?.let {
            DialogFragmentUtils.showIfActive(
                GenericDialogFragment.Builder()
                    .setTitle(this, R.string.journal_entry_message_validation_title)
                    .setMessage(it)
                    .addOkButton()
                    .build(),
                this@JournalEntryActivity,
                VALIDATION_DIALOG_TAG
            )

            return
        }

        // The action bar is hidden only when this call returns true; onPreTaskSurveysPresented
        // shows it again.
        if (presentPostTaskSurveysIfNeeded()) {
            supportActionBar?.hide()
        }
    }

    override val surveyFragmentManager get() = supportFragmentManager
    override val surveyFragmentContainerId get() = R.id.surveyWebViewContainer
    /**
     * Null task surveys are treated as an empty list.
     */
    override val taskSurveys get() = task.surveys ?: listOf()

    /**
     * Discarding survey results closes the screen without updating the task.
     */
    override fun onDiscardLocalSurveyResults() {
        finish()
    }

    override fun onPreTaskSurveysPresented() {
        supportActionBar?.show()
    }

    override fun onPostTaskSurveysPresented() {
        // This local copy shadows the property, so adding the entry's measurements leaves the
        // stored survey measurements unchanged.
        val surveyMeasurements = mutableListOf<Measurement>()
        surveyMeasurements.addAll(this.surveyMeasurements)

        // A text measurement is added only for non-blank text.
        if (!binding.entryText.text.isNullOrBlank()) {
            surveyMeasurements.add(
                TextMeasurementBuilder.of(
                    MeasurementType.journalEntry,
                    binding.entryText.text.toString()
                )
                    .atPointInTime(task = task)
                    .build()
            )
        }
        val image = photoPicker?.pickedImage
        if (image is ImageSource.Local) {
            // A picked local photo is handed over to the task updater as media to upload
            val localImage = TaskUpdater.MediaInfo(
                image.uri.path as String,
                "journal-entry-${image.uri.lastPathSegment!!}",
                MimeType.Jpeg.rawValue,
                true,
                MeasurementType.journalEntryPhoto
            )
            taskUpdater.updateTask(
                task,
                TaskStatus.completed,
                Instant.now(),
                surveyMeasurements,
                openedFrom,
                localImage
            )

            finish()
        } else {
            // A remote photo is the one loaded in setUpInitialState, so its existing measurement
            // is sent back instead of being uploaded again.
            if (image is ImageSource.Remote) {
                surveyMeasurements.add(image.measurement)
            }
            // Both branches mark the task completed at the current instant with the same
            // measurements and then finish; only the local-photo branch passes media info.
            taskUpdater.updateTask(
                task,
                TaskStatus.completed,
                Instant.now(),
                surveyMeasurements,
                openedFrom
            )

            finish()
        }
    }

    companion object {
        /**
         * This tag identifies the validation dialog passed to showIfActive.
         */
        private const val VALIDATION_DIALOG_TAG = "VALIDATION_DIALOG_TAG"
    }
}

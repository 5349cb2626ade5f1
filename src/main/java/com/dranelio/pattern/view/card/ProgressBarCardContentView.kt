/*
 * A task card body that shows the task's prompt, a progress bar with percentage text and, for
 * fluid-intake tasks only, the logged total against a target. The binding is created in
 * onFinishInflate, so configureWithTaskCardContent must run after inflation. Configuring sets the
 * description, fills or hides the fluid data group, works out a 0-to-1 progress fraction, then
 * hides the description if it repeats the card title.
 */
package com.dranelio.pattern.view.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.home.TaskCardContent
import com.dranelio.pattern.databinding.ViewCardProgressBarBinding
import com.dranelio.pattern.extension.isSurveyBased
import com.dranelio.pattern.extension.wrappingNumericComponentsWithTag
import com.dranelio.pattern.model.content.Content
import health.pattern.mobile.core.model.content.ContentType
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.util.SpannedStringParser
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

class ProgressBarCardContentView : ConstraintLayout, TaskCardContentView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var binding: ViewCardProgressBarBinding

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Binds to this view itself; reading binding before inflation finishes throws, since the
        // field is lateinit.
        binding = ViewCardProgressBarBinding.bind(this)
    }

    override fun configureWithTaskCardContent(taskCardContent: TaskCardContent) {
        val task = taskCardContent.task

        binding.description.visibility = View.VISIBLE
        // Falls back from the task prompt to the params prompt, then to the task description.
        binding.description.text = task.prompt ?: task.params?.prompt ?: task.description

        if (task.type.matches(TaskType.recordFluidIntake)) {
            // Setup data group
            binding.additionalDataGroup.visibility = View.VISIBLE

            val stringParser = SpannedStringParser()
            val locale = Locale.getDefault()
            val volumeUnit = MeasurementUnit.getPreferredVolumeUnit(locale)
            // Adds up every fluid-intake measurement in liters, counting a value with no liters
            // conversion as 0, then converts the sum once to the locale's preferred volume unit.
            val fluidIntakeTotal = task.measurements
                .filter { it.type.matches(MeasurementType.fluidIntake) }
                .sumOf { it.getValueInUnit(MeasurementUnit.liters) ?: 0.0 }
                .let { MeasurementUnit.liters.convert(it, volumeUnit) }

            val fluidIntake = volumeUnit.format(fluidIntakeTotal).orEmpty().wrappingNumericComponentsWithTag()

            binding.mainDataTextView.text = stringParser.parse(
                context,
                fluidIntake,
                R.style.TextAppearance_Pattern_Card_PrimaryData,
                R.style.TextAppearance_Pattern_Card_PrimaryData_Emphasized
            )

            // The target is read as fluid ounces and converted to the same display unit; a missing
            // target shows as 0.
            val fluidTarget = volumeUnit.format(MeasurementUnit.fluidOunces.convert(task.params?.targetValue ?: 0.0, volumeUnit)).orEmpty().wrappingNumericComponentsWithTag()

            binding.secondaryDataTextView.text = stringParser.parse(
                context,
                fluidTarget,
                R.style.TextAppearance_Pattern_Card_SecondaryData,
                R.style.TextAppearance_Pattern_Card_SecondaryData_Emphasized
            )
            binding.secondaryDataTitleTextView.setText(R.string.task_target)
        } else {
            binding.additionalDataGroup.visibility = View.GONE
        }

        // A task whose type is not a known value is not treated as a survey here.
        var isSurveyTask = task.type.let { it.knownOrNull?.isSurveyBased ?: false }
        if (!isSurveyTask &&
            task.type.matches(TaskType.viewContent) &&
            task.content == null &&
            task.firstUnspecifiedPositionSurvey?.survey?.href != null
        ) {
            // Content tasks without content that point at a survey report survey progress
            isSurveyTask = true
        }

        // Progress is a fraction, e.g. 3 of 4 survey steps gives 0.75; a zero step total gives 0.0
        // instead of dividing by zero.
        var progress = if (isSurveyTask) {
            val total = task.totalSurveyStepCount.toDouble()
            val completed = task.completedSurveyStepCount.toDouble()
            if (total > 0) (completed / total) else 0.0
        } else if (task.type.matches(TaskType.completeChecklist)) {
            // Checklist progress is the count of checklist-entry measurements over the entry
            // count, falling back to task.progress when content is missing or is not a checklist;
            // an empty checklist gives 0.0.
            task.content
                ?.takeIf { it.type.matches(ContentType.checklist) }
                ?.checklistEntries
                ?.size?.toDouble()
                ?.let { itemsTotal ->
                    val completed = task.measurements
                        .count { it.type.matches(MeasurementType.checklistEntry) }
                        .toDouble()
                    if (itemsTotal > 0) (completed / itemsTotal) else 0.0
                }
                ?: task.progress
        } else {
            task.progress
        }
        // A fraction of 0.75 sets the bar to 75, assuming a 0-to-100 bar range, while the text
        // uses the default locale's percent format.
        binding.progressBar.progress = (progress.toFloat() * 100f).roundToInt()
        binding.progressText.text = context.getString(
            R.string.completion_percentage_format,
            NumberFormat.getPercentInstance().format(progress)
        )

        // Runs last so the check sees the description chosen above; a description equal to the
        // title is cleared and hidden.
        if (binding.description.text == taskCardContent.title(context)) {
            binding.description.text = null
            binding.description.visibility = View.GONE
        }
    }

    /**
     * Neither lifecycle hook does any work for this card.
     */
    override fun onAppear() {
    }

    override fun onDisappear() {
    }
}

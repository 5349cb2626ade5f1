/*
 * Fills a dialog with details of the first challenge from challengeSync: title with optional group
 * name, period dates, type description, point total, last-update time and one row per displayable
 * task value. Injection happens in onCreate, the binding is created in onCreateView and cleared in
 * onDestroyView. updateFields runs on every onResume, so each return to the foreground redraws
 * from the latest synced data. Each view creation logs a ViewChallenge event, and the OK button
 * logs the tap and dismisses the dialog.
 */
package com.dranelio.pattern.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.FragmentChallengeBinding
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.extension.getUserFacingString
import com.dranelio.pattern.extension.htmlToSpanned
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.model.challenge.Challenge
import com.dranelio.pattern.persistence.ChallengeSync
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.task.TaskType
import javax.inject.Inject

class ChallengeDialogFragment : DialogFragment() {

    private var binding: FragmentChallengeBinding? = null

    @Inject lateinit var challengeSync: ChallengeSync

    @Inject lateinit var analyticsLogger: AnalyticsLogger

    // region Lifecycle Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must precede onCreateView, which logs through analyticsLogger immediately.
        Application.instance.coreComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentChallengeBinding.inflate(inflater, container, false)

        binding?.apply {
            okBtn?.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) = onClickOk(v)
            })
        }

        analyticsLogger.logEvent(AnalyticsLogger.EventKey.ViewChallenge)

        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        updateFields()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun updateFields() {

        // With no view there is nothing to fill, and a null or empty challenge list leaves the
        // fields as they were.
        val fragmentChallengeBinding = binding ?: return
        val challenges = challengeSync.blockingLatest() ?: return

        if (challenges.isEmpty()) {
            return
        }

        // Only the first challenge is shown, and any others are ignored.
        val challenge = challenges[0]
        val group = challenge.group
        val groupName = group?.title

        // With a group title the format combines the challenge name and the group title, and
        // without one the bare name is used.
        fragmentChallengeBinding.challengeTitle.text = groupName?.let { getString(R.string.challenge_title_format, challenge.name, it) } ?: challenge.name

        val challengeStart = DateUtils.dayMonthYearFormat(challenge.currentPeriodStart)

        // A challenge with no end date shows only its start date.
        challenge.currentPeriodEnd?.let {
            val challengeEnd = DateUtils.dayMonthYearFormat(it)
            fragmentChallengeBinding.challengeDuration.text =
                    getString(R.string.challenge_duration_format, challengeStart, challengeEnd)
        } ?: run {
            fragmentChallengeBinding.challengeDuration.text =
                    getString(R.string.challenge_start_format, challengeStart)
        }

        // Each known type maps to a label and explanation pair, and an unknown server value yields
        // null, which clears the description.
        val typeVals: Array<String>? = when (challenge.type.knownOrNull) {

            Challenge.Type.earnPoints -> {
                val typeStr = getString(R.string.challenge_type_earn)
                val explanationStr = getString(R.string.challenge_explanation_earn)
                arrayOf(typeStr, explanationStr)
            }

            Challenge.Type.points -> {
                val typeStr = getString(R.string.challenge_type_points)
                val explanationStr = getString(R.string.challenge_explanation_points)
                arrayOf(typeStr, explanationStr)
            }

            Challenge.Type.keepPoints -> {
                val typeStr = getString(R.string.challenge_type_keep)
                // Without a starting value the explanation is an empty string rather than null, so
                // the description still shows the type label.
                val explanationStr = challenge.params?.startingValue?.let { startingValue ->
                    getString(R.string.challenge_explanation_keep, startingValue)
                } ?: ""
                arrayOf(typeStr, explanationStr)
            }

            null -> null

        }

        typeVals?.let {
            fragmentChallengeBinding.challengeDescription.text = getString(R.string.challenge_description_format, it[0], it[1]).htmlToSpanned()
        } ?: run {
            fragmentChallengeBinding.challengeDescription.text = null
        }

        val currentValue = challenge.currentValue

        // The count both picks the plural form and fills the number, for example 1 selects the
        // singular entry.
        fragmentChallengeBinding.challengePoints.text = resources.getQuantityString(R.plurals.challenge_points_value, currentValue, currentValue)

        fragmentChallengeBinding.challengeLastUpdate.text = challenge.lastUpdateTime?.let { lastUpdateTime ->
            getString(R.string.challenge_last_update_format, DateUtils.relativeDateFromMinutesUpToDays(lastUpdateTime))
        }

        // Set to GONE rather than left blank, so a missing update time takes no layout space.
        fragmentChallengeBinding.challengeLastUpdate.visibility =
                if (challenge.lastUpdateTime == null) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

        // Cleared first because every resume reruns this loop, and without it the rows would pile
        // up.
        fragmentChallengeBinding.challengeTaskValuesContainer.removeAllViews()

        val taskValues = challenge.params?.taskValues ?: emptyMap()

        for (getTaskType in taskValues.keys) {


            // Keys are server strings, so a name not in TaskType is wrapped as unknown instead of
            // throwing and is then skipped below.
            val taskType: ServerEnum<TaskType> = @Suppress("DEPRECATION") try {
                ServerEnum.wrap<TaskType>(TaskType.valueOf(getTaskType))
            } catch (e: Throwable) {
                ServerEnum.unknown(getTaskType)
            }

            // A task type without a user-facing string is skipped before any row is inflated.
            val taskName = taskType.knownOrNull?.userFacingString?.let { getString(it) } ?: continue

            val points = taskValues[getTaskType]
            val inflater = layoutInflater
            // The container is passed only for layout params and not attached, and addView below
            // attaches the row.
            val taskValue = inflater.inflate(R.layout.item_task_value, binding?.challengeTaskValuesContainer, false) as ViewGroup

            val icon = taskValue.findViewById<ImageView>(R.id.taskIcon)
            val pointValue = taskValue.findViewById<TextView>(R.id.taskValue)

            // A type without an image resource is skipped here, after its row was inflated but
            // before it is added.
            icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), taskType.knownOrNull?.getImageResource() ?: continue))
            pointValue.text = getString(R.string.challenge_task_value_format, taskName, points).htmlToSpanned()
            binding?.challengeTaskValuesContainer?.addView(taskValue)
        }
    }

    private fun onClickOk(view: View) {
        analyticsLogger.logTap(null, view)
        dismiss()
    }
}

/*
 * Shows the user the mission passed in by the launching intent and, on confirmation, records it as
 * a mission-choice measurement on the current task, then closes with RESULT_OK. newIntent stores
 * the mission under a class-qualified extra key. onCreate reads that extra only on a fresh start,
 * because on recreation lateInitState restores the mission from saved state. Injection runs in
 * onCreate before setUpInterface reads the mission and before onOkClick uses objectMapper.
 */
package com.dranelio.pattern.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.lateInitState
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity
import com.dranelio.pattern.databinding.ActivityMissionConfirmBinding
import com.dranelio.pattern.extension.htmlToSpanned
import com.dranelio.pattern.model.Mission
import com.dranelio.pattern.model.measurement.builder.JsonMeasurementBuilder
import com.dranelio.pattern.view.OneOffOnClickListener
import health.pattern.mobile.core.model.measurement.MeasurementType
import javax.inject.Inject

class MissionConfirmActivity : TaskCompletionActivity() {
    @Inject
    lateinit var objectMapper: ObjectMapper

    /**
     * Saved and restored through a ParcelableBundler, so the intent extra is needed only on first
     * creation.
     */
    private var mission: Mission by lateInitState(ParcelableBundler(Mission::class.java))
    private lateinit var binding: ActivityMissionConfirmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the superclass has already finished the activity, injection, inflation and analytics
        // are skipped.
        if (isFinishing) {
            return
        }

        Application.instance.coreComponent.inject(this)
        binding = ActivityMissionConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val savedIntent = intent
        // A restored instance skips this block and keeps the mission from saved state. A fresh
        // start without the extra throws.
        if (savedInstanceState == null && savedIntent != null) {
            // The typed getParcelableExtra overload is used only above TIRAMISU. Other versions
            // use the untyped form.
            mission = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                savedIntent.getParcelableExtra(EXTRA_MISSION, Mission::class.java)
            } else {
                savedIntent.getParcelableExtra(EXTRA_MISSION)
            } ?: throw IllegalArgumentException("MissionConfirmActivity started without a mission")
        }

        setUpInterface()

        analyticsLogger.logOpenActivity(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setUpInterface() {
        val text = getString(R.string.you_have_selected_mission_format, mission.inlineDescription)
        binding.missionLabel.text = text.htmlToSpanned()

        binding.okBtn.setOnClickListener(object : OneOffOnClickListener() {
            // The override is doClick rather than onClick, and it passes the clicked view on for
            // tap logging.
            override fun doClick(v: View) {
                onOkClick(v)
            }
        })
    }

    private fun onOkClick(view: View) {
        analyticsLogger.logTap(this, view)

        val measurement =
            JsonMeasurementBuilder.of(MeasurementType.missionChoice, mission, objectMapper).build()
        // Submits a one-element measurement list for the inherited task and openedFrom before the
        // result is set and the screen closes.
        taskUpdater.updateTask(task, null, null, listOf(measurement), openedFrom)
        setResult(Activity.RESULT_OK)
        onBackPressed()
    }

    companion object {
        /**
         * The qualified class-name prefix keeps this key distinct from other classes' extras.
         */
        private val EXTRA_MISSION: String =
                MissionConfirmActivity::class.qualifiedName!! + ".EXTRA_MISSION"

        @JvmStatic
        fun newIntent(context: Context, mission: Mission): Intent {
            val result = Intent(context, MissionConfirmActivity::class.java)
            result.putExtra(EXTRA_MISSION, mission)
            return result
        }
    }
}

/*
 * Shows a pager of medication tasks, one page per task, and records the user's answer for the
 * current page. onCreate builds the task list from the inherited task, binds the adapter and
 * progress dots, and wires three debounced buttons to one shared onClick. An answer either updates
 * the task through taskUpdater as completed or refused, or only logs a snooze event.
 * nextMedication then moves the index, pager and dots forward, and finishes the activity once the
 * index passes the last task.
 */
package com.dranelio.pattern.activity.medication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityMedicationEntryBinding
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.view.DebouncingOnClickListener

import health.pattern.mobile.core.model.task.TaskStatus

import org.threeten.bp.Instant

class MedicationEntryActivity : TaskCompletionActivity() {

    private lateinit var binding: ActivityMedicationEntryBinding
    private lateinit var medicationsViewPagerAdapter: MedicationsViewPagerAdapter

    /**
     * Index of the task being answered, from 0 up to tasks.size; reaching tasks.size means every
     * task has been answered.
     */
    private var currentMedicationIndex = 0

    private lateinit var tasks: List<Task>

    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the activity is already finishing after super.onCreate, setup is skipped, so
        // binding and tasks stay uninitialized and nothing else in the activity may touch them.
        if (isFinishing) {
            return
        }

        binding = ActivityMedicationEntryBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Holds only the single inherited task, so the pager has one page and the dots show a
        // total of 1.
        tasks = listOf(task)

        setUpUI()

        analyticsLogger.logOpenActivity(this)
    }

    private fun setUpUI() {
        medicationsViewPagerAdapter = MedicationsViewPagerAdapter(tasks)

        binding.medicationsViewPager.adapter = medicationsViewPagerAdapter

        binding.progressDots.totalDots = tasks.size

        binding.tookBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = this@MedicationEntryActivity.onClick(v)
        })

        binding.willTakeBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = this@MedicationEntryActivity.onClick(v)
        })

        binding.refuseBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = this@MedicationEntryActivity.onClick(v)
        })
    }

    private fun onClick(view: View?) {
        // Stops clicks that arrive after the last answer, when indexing tasks would go out of
        // range. With one task, the first answer raises the index to 1, and a later click returns
        // here.
        if (currentMedicationIndex >= tasks.size) {
            return
        }

        when (view?.id) {
            R.id.tookBtn -> tookCurrentMedication()
            R.id.willTakeBtn -> willTakeCurrentMedication()
            R.id.refuseBtn -> refuseCurrentMedication()
        }
    }

    private fun tookCurrentMedication() {
        val task = tasks[currentMedicationIndex]

        taskUpdater.updateTask(
            task,
            TaskStatus.completed,
            Instant.now(),
            null,
            openedFrom
        )

        nextMedication()
    }

    private fun willTakeCurrentMedication() {
        val task = tasks[currentMedicationIndex]

        // The "will take" answer leaves the task status unchanged and only logs a snooze event
        // before moving on.
        analyticsLogger.logEvent(
            AnalyticsLogger.TaskEvent.snooze,
            task.type,
            task.href,
            task.adHoc,
            null,
            openedFrom
        )

        nextMedication()
    }

    private fun refuseCurrentMedication() {
        val task = tasks[currentMedicationIndex]

        taskUpdater.updateTask(
            task,
            TaskStatus.refused,
            Instant.now(),
            null,
            openedFrom
        )

        nextMedication()
    }

    private fun nextMedication() {
        // Pre-increment moves the pager and dots to the next page. With one task the index becomes
        // 1, which equals tasks.size, so the check below finishes the activity.
        binding.medicationsViewPager.currentItem = ++currentMedicationIndex

        binding.progressDots.currentDotIndex = currentMedicationIndex

        if (currentMedicationIndex >= tasks.size) {
            finish()
        }
    }

    class MedicationsViewPagerAdapter(
        private val tasks: List<Task>
    ) : PagerAdapter() {

        override fun getCount(): Int {
            return tasks.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated with attachToRoot false and added explicitly below, so the object returned
            // is the page view itself, which isViewFromObject compares against.
            val view = LayoutInflater.from(container.context).inflate(R.layout.item_medication_pager, container, false)
            val medication = view.findViewById<TextView>(R.id.medication)
            val dueBy = view.findViewById<TextView>(R.id.dueBy)

            try {
                val task = tasks[position]
                medication.text = task.params?.medication?.name
                // Required tasks show a due time formatted from endTime; optional tasks show a
                // fixed subtitle instead.
                if (!task.optional) {
                    val dueByFormat = Application.instance.getString(R.string.due_by_format)
                    dueBy.text = String.format(dueByFormat, DateUtils.relativeDateUpToOneDay(task.endTime, DateUtils.RelativeStyle.TimeOnlyForToday))
                } else {
                    dueBy.text = Application.instance.getString(R.string.card_subtitle_optional)
                }
            } catch (e: Exception) {
                // Problems reading the task are ignored so the page is still shown
            }

            container.addView(view)

            return view
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The object is always the view returned by instantiateItem, so the cast holds and
            // that same view is removed.
            container.removeView(obj as View)
        }
    }
}

/*
 * Shows one widget enlarged, with a title, a message and an optional meter of tasks, when launched
 * with an Intent from newIntent. The task list stays in the shared METER_TASKS store, and only a
 * Ref to it travels in the Intent. onCreate reads every extra back, sizes the widget container,
 * lets the passed function fill it and refreshes the meter. Once the screen finishes, onDestroy
 * drops the stored list. Tapping the dismiss button or the main content goes back.
 */
package com.dranelio.pattern.activity.home

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityHomeWidgetDetailsBinding
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.util.LargeExtras
import com.dranelio.pattern.view.DebouncingOnClickListener
import java.io.Serializable
import javax.inject.Inject

class HomeWidgetDetailsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHomeWidgetDetailsBinding

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    /**
     * This is the Ref read in onCreate, kept so onDestroy can remove that same list from
     * METER_TASKS. It stays null when the Intent carried no Ref.
     */
    private var storedMeterTasksRef: LargeExtras.Ref<String>? = null

    companion object {
        /**
         * onCreate sets this name on the widget container, and shared element transitions match
         * views by this name.
         */
        const val WIDGET_TRANSITION_NAME = "widget_view_transition"

        /**
         * Each key is prefixed with the class's qualified name, so it cannot clash with other
         * extras in the same Intent.
         */
        private val EXTRA_WIDGET_VIEW_CREATOR =
                HomeWidgetDetailsActivity::class.qualifiedName!! + ".EXTRA_WIDGET_VIEW_CREATOR"
        private val EXTRA_TITLE =
                HomeWidgetDetailsActivity::class.qualifiedName!! + ".EXTRA_TITLE"
        private val EXTRA_MESSAGE =
                HomeWidgetDetailsActivity::class.qualifiedName!! + ".EXTRA_MESSAGE"
        private val EXTRA_METER_TASKS =
            HomeWidgetDetailsActivity::class.qualifiedName!! + ".EXTRA_METER_TASKS"
        private val EXTRA_FINAL_WIDGET_WIDTH =
                HomeWidgetDetailsActivity::class.qualifiedName!! + ".EXTRA_FINAL_WIDGET_WIDTH"
        private val EXTRA_FINAL_WIDGET_HEIGHT =
                HomeWidgetDetailsActivity::class.qualifiedName!! + ".EXTRA_FINAL_WIDGET_HEIGHT"
        private val EXTRA_ARROW =
                HomeWidgetDetailsActivity::class.qualifiedName!! + ".EXTRA_ARROW"

        /**
         * Shared by every instance. The lambda turns a list into a String by joining task hrefs
         * with commas, so hrefs a and b give "a,b".
         */
        private val METER_TASKS = LargeExtras<List<Task>, String>({ l ->
            l.joinToString(",") { it.href }
        })

        /**
         * When finalWidgetWidth or finalWidgetHeight is null, onCreate keeps its default
         * dimension. showArrow defaults to true, the same default onCreate uses when reading it.
         */
        fun newIntent(
                context: Context,
                widgetViewCreator: (ViewGroup) -> Unit,
                title: String,
                message: String,
                meterTasks: List<Task>,
                finalWidgetWidth: Int? = null,
                finalWidgetHeight: Int? = null,
                showArrow: Boolean = true
        ): Intent {
            // Each call adds meterTasks to METER_TASKS and puts only the returned Ref in the
            // Intent. The widget function is stored as a Serializable extra.
            return Intent(context, HomeWidgetDetailsActivity::class.java)
                    .putExtra(EXTRA_WIDGET_VIEW_CREATOR, widgetViewCreator as Serializable)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_MESSAGE, message)
                    .putExtra(EXTRA_METER_TASKS, METER_TASKS.add(meterTasks))
                    .putExtra(EXTRA_FINAL_WIDGET_WIDTH, finalWidgetWidth)
                    .putExtra(EXTRA_FINAL_WIDGET_HEIGHT, finalWidgetHeight)
                    .putExtra(EXTRA_ARROW, showArrow)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before analyticsLogger is first used below.
        Application.instance.coreComponent.inject(this)
        binding = ActivityHomeWidgetDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        analyticsLogger.logOpenActivity(this)

        var finalWidgetWidth = resources.getDimensionPixelSize(R.dimen.home_widget_details_default_widget_width)
        var finalWidgetHeight = resources.getDimensionPixelSize(R.dimen.home_widget_details_default_widget_height)

        if (intent != null) {
            finalWidgetWidth = intent.getIntExtra(EXTRA_FINAL_WIDGET_WIDTH, finalWidgetWidth)
        }
        if (intent != null) {
            finalWidgetHeight = intent.getIntExtra(EXTRA_FINAL_WIDGET_HEIGHT, finalWidgetHeight)
        }
        // The safe cast gives null when the extra is missing or is not such a function, and then
        // no widget view is built.
        val widgetViewCreator: ((ViewGroup) -> Unit)? = if (intent != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                intent
                    .getSerializableExtra(EXTRA_WIDGET_VIEW_CREATOR, Serializable::class.java) as? ((ViewGroup) -> Unit)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(EXTRA_WIDGET_VIEW_CREATOR) as? ((ViewGroup) -> Unit)
            }
        } else null
        // On platforms newer than TIRAMISU this uses the typed getter, and otherwise the untyped
        // one. Either way the result is null when no Ref was passed.
        val meterTasksRef: LargeExtras.Ref<String>? = if (intent != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_METER_TASKS, LargeExtras.Ref::class.java)
                    as LargeExtras.Ref<String>?
            } else {
                intent.getParcelableExtra(EXTRA_METER_TASKS)
            }
        } else null
        // The stored entry is removed once this screen finishes so the list is not kept after
        // it is gone.
        val meterTasks: List<Task>? = if (meterTasksRef != null) {
            storedMeterTasksRef = meterTasksRef
            METER_TASKS[meterTasksRef]
        } else null

        // The size is set on the inflated container's layout params before the widget function
        // fills it.
        binding.widgetContainer.layoutParams.width = finalWidgetWidth
        binding.widgetContainer.layoutParams.height = finalWidgetHeight
        if (widgetViewCreator != null) {
            widgetViewCreator(binding.widgetContainer)
        }

        ViewCompat.setTransitionName(binding.widgetContainer, WIDGET_TRANSITION_NAME)
        // Only an explicit false hides the arrow. A missing extra or a null intent leaves it
        // visible.
        binding.selectorArrow.visibility =
                if (intent?.getBooleanExtra(EXTRA_ARROW, true) == false) View.GONE else View.VISIBLE

        binding.titleTextView.text = intent?.getStringExtra(EXTRA_TITLE)
        binding.messageTextView.text = intent?.getStringExtra(EXTRA_MESSAGE)

        // A null or empty list hides the meter, so refresh is only called with tasks.
        if (meterTasks.isNullOrEmpty()) {
            binding.meterWidget.root.visibility = View.GONE
        } else {
            binding.meterWidget.root.refresh(meterTasks)
            binding.meterWidget.root.visibility = View.VISIBLE
        }

        binding.dismissBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                onDismissClick(v)
            }
        })

        // A tap on the main content dismisses the screen just like the button, and each goes
        // through a debouncing listener.
        binding.mainContent.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                onDismissClick(v)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs only when finishing. A destroy for recreation leaves the list in place for the
        // new instance, which reads the same Ref from its intent.
        if (isFinishing) {
            storedMeterTasksRef?.let { METER_TASKS.remove(it) }
        }
    }

    /**
     * Logs the tap first, then goes back the way the system back key would.
     */
    private fun onDismissClick(view: View) {
        analyticsLogger.logTap(this, view)
        onBackPressed()
    }
}

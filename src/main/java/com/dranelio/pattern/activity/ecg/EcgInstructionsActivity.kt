/*
 * Shows an instruction layout that the user dismisses with a debounced button, logging both the
 * screen opening and the tap. Each time the activity resumes, it fetches the task again by its
 * href in a lifecycle-bound coroutine and closes itself if that task is no longer active.
 */
package com.dranelio.pattern.activity.ecg

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity
import com.dranelio.pattern.databinding.ActivityEcgInstructionsBinding
import com.dranelio.pattern.view.DebouncingOnClickListener
import kotlinx.coroutines.launch

class EcgInstructionsActivity : TaskCompletionActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return

        val binding = ActivityEcgInstructionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.gotItButton.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                analyticsLogger.logTap(this@EcgInstructionsActivity, v)
                finish()
            }
        })

        analyticsLogger.logOpenActivity(this)
    }

    override fun onResume() {
        super.onResume()
        // Close the screen if the task is no longer active.
        lifecycleScope.launch {
            val currentTask = taskStore.fetchTaskForHref(task.href, false)
            // A null result leaves the screen open, because null is not equal to false; only a
            // task that is found and inactive closes it.
            if (currentTask?.isActive == false) {
                finish()
            }
        }
    }

}

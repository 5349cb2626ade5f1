/*
 * Shows a task's icon, title and instructions in Compose by inflating an XML view binding and
 * passing it to TaskCompletionTitleViewHolder, which applies the values and hides the parts that
 * are empty.
 */
package com.dranelio.pattern.activity.taskcompletion

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidViewBinding

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.databinding.ViewTaskCompletionTitleBinding

@Composable
fun TaskCompletionTitle(
    @DrawableRes icon: Int?,
    title: CharSequence,
    instructions: CharSequence?,
    modifier: Modifier = Modifier
) {
    AndroidViewBinding(ViewTaskCompletionTitleBinding::inflate, modifier) {
        // The update block runs after inflation and again on recomposition, and the holder only
        // wraps the binding, so building a new one each time reapplies all three values cheaply.
        val holder = TaskCompletionTitleViewHolder(this)
        holder.setIcon(icon)
        holder.setTitle(title)
        holder.setInstructions(instructions)
    }
}

/**
 * Fills every argument, so the icon and instructions are both visible.
 */
@Preview
@Composable
private fun TaskCompletionTitlePreview() {
    PatternTheme {
        TaskCompletionTitle(
            icon = R.drawable.fragment_task_queue_ic_task_right,
            title = "Take a blood pressure measurement",
            instructions = "Take two measurements, at least one minute apart"
        )
    }
}

/*
 * Writes a task's icon, title and instructions into the bound views, and collapses the icon and
 * instructions to GONE when they are missing so they take no layout space.
 */
package com.dranelio.pattern.activity.taskcompletion

import android.view.View

import androidx.annotation.DrawableRes

import com.dranelio.pattern.databinding.ViewTaskCompletionTitleBinding

class TaskCompletionTitleViewHolder(private val binding: ViewTaskCompletionTitleBinding) {
    fun setIcon(@DrawableRes icon: Int?) {
        if (icon != null) {
            binding.taskIcon.setImageResource(icon)
            binding.taskIcon.visibility = View.VISIBLE
        } else {
            // Clearing the drawable as well as hiding the view keeps a reused view from showing
            // the previous icon.
            binding.taskIcon.setImageDrawable(null)
            binding.taskIcon.visibility = View.GONE
        }
    }

    fun setTitle(title: CharSequence) {
        binding.titleText.text = title
    }

    fun setInstructions(instructions: CharSequence?) {
        binding.instructionsText.text = instructions
        // Null or blank instructions, such as "  ", set the view to GONE even though the text is
        // still assigned.
        binding.instructionsText.visibility = if (instructions?.isNotBlank() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}

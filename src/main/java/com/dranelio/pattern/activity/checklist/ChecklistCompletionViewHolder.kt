/*
 * Drives a checklist completion screen. It shows a title header, one CheckBox row per entry, an
 * optional notes field and a save button, and reports user actions to the owner through
 * `callbacks`. Assigning `entries` rebuilds the rows. Clicking a row toggles that entry, redraws
 * every row, then fires `onEntryCheckChanged`. `notes` reads and writes the text field, with blank
 * text treated as null.
 */
package com.dranelio.pattern.activity.checklist

import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionTitleViewHolder
import com.dranelio.pattern.databinding.ActivityChecklistCompletionBinding
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.util.TaskCompletionUtils
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.OneOffOnClickListener
import health.pattern.mobile.core.model.task.TaskType

class ChecklistCompletionViewHolder(
    private val binding: ActivityChecklistCompletionBinding,
    title: CharSequence
) {
    /**
     * Each callback stays null until the owner assigns it, and `?.invoke` drops any event fired
     * before then.
     */
    val callbacks = Callbacks()

    private val titleViewHolder = TaskCompletionTitleViewHolder(binding.titleContainer).apply {
        setIcon(TaskType.completeChecklist.getImageResource())
        setTitle(title)
    }

    /**
     * Assigning a new list redraws the rows. Changing the list in place does not redraw, except
     * through a row click, which calls `refreshEntries` itself.
     */
    var entries: MutableList<Entry> = mutableListOf()
        set(value) {
            field = value
            refreshEntries()
        }

    var notes: String?
        get() {
            // Empty or whitespace-only text reads as null, so callers never get blank notes.
            return if (binding.notesEntry.text.isNullOrBlank()) null
            else binding.notesEntry.text.toString()
        }
        set(value) {
            binding.notesEntry.setText(value)
            // Non-blank notes open the field. Null or blank notes hide it and show the add-notes
            // button again.
            setNotesHidden(value.isNullOrBlank())
        }

    init {
        binding.addNotesButton.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                setNotesHidden(hidden = false)
            }
        })

        binding.notesEntry.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // This fires on every edit, including the `setText` call in the notes setter.
                callbacks.onNotesChanged?.invoke()
            }
        })

        TaskCompletionUtils.setErrorWhenMaxLengthIsReached(binding.notesContainer)

        binding.saveButton.setOnClickListener(object : OneOffOnClickListener() {
            override fun doClick(v: View) {
                callbacks.onSave?.invoke()
            }
        })
    }

    private fun refreshEntries() {
        val context = binding.entriesContainer.context
        // Existing CheckBox views are reused. Extra views are removed from the front and missing
        // ones are appended at the end. For example, 5 children and 3 entries leads to two
        // removals, then all three remaining views are rebound by index.
        while (binding.entriesContainer.childCount > entries.size) {
            binding.entriesContainer.removeViewAt(0)
        }

        while (binding.entriesContainer.childCount < entries.size) {
            val checkBox = CheckBox(context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = context.resources.getDimensionPixelSize(R.dimen.related_content_vertical_spacing)
                }
            }

            binding.entriesContainer.addView(checkBox)
        }

        entries.indices.forEach { index -> configureEntryAt(index) }
    }

    private fun configureEntryAt(index: Int) {
        val entry = entries[index]
        val checkBox = binding.entriesContainer.getChildAt(index) as CheckBox
        val context = checkBox.context

        checkBox.isChecked = entry.checked
        checkBox.text = entry.description

        if (entry.checked) {
            // Both branches set the style because reused views may carry the old state. The strike
            // flag is ORed in or masked out so other paint flags survive.
            checkBox.paintFlags = checkBox.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            checkBox.setTextColor(ContextCompat.getColor(context, R.color.color_on_surface_emphasis_medium))
        }
        else {
            checkBox.paintFlags = checkBox.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            checkBox.setTextColor(ContextCompat.getColor(context, R.color.color_on_surface_emphasis_high))
        }

        // The listener captures `index`. This stays correct because every refresh sets a new
        // listener for each position.
        checkBox.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                // `Entry` is immutable, so the entry is swapped for a toggled copy. All rows are
                // redrawn before the owner is notified, so the owner sees the updated list.
                entries[index] = entries[index].copy(checked = !entries[index].checked)
                refreshEntries()
                callbacks.onEntryCheckChanged?.invoke()
            }
        })

        // Every row after the first gets a top border and top padding as a separator. The first
        // row gets neither.
        checkBox.background = if (index > 0)
            ContextCompat.getDrawable(context, R.drawable.bordered_top_surface_bg)
        else null
        checkBox.setPadding(
            0,
            if (index > 0) context.resources.getDimensionPixelSize(R.dimen.related_content_vertical_spacing)
            else 0,
            0,
            0
        )
    }

    private fun setNotesHidden(hidden: Boolean) {
        // The add-notes button and the notes container are always shown one at a time, never both.
        binding.addNotesButton.visibility = if (hidden) View.VISIBLE else View.GONE
        binding.notesContainer.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    class Callbacks(
        var onEntryCheckChanged: (() -> Unit)? = null,
        var onNotesChanged: (() -> Unit)? = null,
        var onSave: (() -> Unit)? = null
    )

    data class Entry(
        val id: String,
        val description: String,
        val checked: Boolean
    )
}

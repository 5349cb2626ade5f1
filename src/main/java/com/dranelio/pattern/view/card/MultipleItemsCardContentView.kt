/*
 * Fills a vertical list of row views with medication doses, food log entries or active goals. Each
 * path first hides every child, then inflates rows until there are at least as many as needed,
 * then configures rows by index and makes them visible. Rows are never removed, only set to GONE,
 * so they are reused across calls. Goal and food lists are capped, with a trailing summary row
 * that counts what was left out.
 */
package com.dranelio.pattern.view.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.home.GoalsCardContent
import com.dranelio.pattern.adapter.home.TaskCardContent
import com.dranelio.pattern.extension.capitalized
import com.dranelio.pattern.model.foodlogging.FoodLog
import com.dranelio.pattern.model.foodlogging.FoodLogEntry
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType

class MultipleItemsCardContentView : LinearLayout, TaskCardContentView, GoalsCardContentView {
  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  override fun configureWithTaskCardContent(taskCardContent: TaskCardContent) {
    val task = taskCardContent.task
    when (task.type.knownOrNull) {
      TaskType.takeMultipleMeds -> {
        configureMultipleMedsTask(task)
      }
      TaskType.logFood -> {
        configureLogFoodTask(task)
      }
      else -> {
        // Every row is hidden, so unsupported task types show an empty list.
        hideAllRows()
      }
    }
  }

  override fun configureWithGoalsCardContent(goalsCardContent: GoalsCardContent) {
    hideAllRows()

    val activeGoals = goalsCardContent.activeGoals
    // Example: 5 active goals with MAX_GOALS 3 gives moreGoalsCount 2, keeps the first 3, and
    // ensures 4 rows.
    val moreGoalsCount = if (activeGoals.size > MAX_GOALS) activeGoals.size - MAX_GOALS else 0
    val goals = if (moreGoalsCount > 0) activeGoals.dropLast(moreGoalsCount) else activeGoals
    ensureRowCount(goals.size + if (moreGoalsCount > 0) 1 else 0)

    goals.forEachIndexed { i, goal ->
      val text = "• ${goal.goal.userFacingName}"
      // The cast relies on every child being a CardItemRowView.
      val row = getChildAt(i) as CardItemRowView
      row.configure(text, null)
      row.visibility = VISIBLE
    }

    if (moreGoalsCount > 0) {
      // The summary row is taken from the last child.
      val row = getChildAt(childCount - 1) as CardItemRowView
      row.configure(context.getString(R.string.more_goals_format, moreGoalsCount), null)
      row.visibility = VISIBLE
    }
  }

  override fun onAppear() = Unit

  override fun onDisappear() = Unit

  private fun configureMultipleMedsTask(task: Task) {
    hideAllRows()
    // With null or empty doses every row stays hidden, even though the rows come from
    // medicationDoseMeasurements.
    if (task.params?.doses.isNullOrEmpty()) return

    val doseMeasurements = task.medicationDoseMeasurements
    ensureRowCount(doseMeasurements.size)

    doseMeasurements.forEachIndexed { i, doseMeasurement ->
      if (task.adHoc && doseMeasurement.measurement == MedicationDoseMeasurement.DoseMeasurement.None) {
        return@forEachIndexed
      }

      val rowView = getChildAt(i) as CardItemRowView
      // The color depends only on the task status, so every shown dose row gets the same color.
      @ColorRes val bodyColor = when (task.status.knownOrNull) {
        TaskStatus.completed -> R.color.taskCompleted
        TaskStatus.failed -> R.color.taskFailed
        else -> R.color.color_on_surface_emphasis_high
      }
      rowView.configure(doseMeasurement, bodyColor, false)
      rowView.visibility = VISIBLE
    }
  }

  private fun configureLogFoodTask(task: Task) {
    hideAllRows()

    val allEntries = FoodLog.fromTask(task, false).entries
    // Example: 7 entries gives a count of 2, shows the first 5 entries plus a summary row, 6 rows
    // in all.
    val moreEntriesCount = if (allEntries.size > MAX_FOOD_LOG_ENTRIES) allEntries.size - MAX_FOOD_LOG_ENTRIES else 0
    val entries = if (moreEntriesCount > 0) allEntries.dropLast(moreEntriesCount) else allEntries
    ensureRowCount(entries.size + if (moreEntriesCount > 0) 1 else 0)

    entries.forEachIndexed { i, entry ->
      val (nameText, quantityText) = when (val source = entry.source) {
        is FoodLogEntry.Source.Food -> {
          // Only the first serving is shown; with no serving the name is empty and the quantity is
          // formatted from 0.0.
          val serving = entry.servings.firstOrNull()
          val name = serving?.food?.name ?: ""
          val quantity = NumberFormatter.optionalSingleDigitDecimal.format(serving?.quantity ?: 0.0)
          val unit = serving?.unit ?: ""
          name to "$quantity $unit"
        }
        is FoodLogEntry.Source.Recipe -> {
          val name = source.recipeName
          val servings = source.servings
          // The plural form uses the truncated integer, so 1.5 servings picks the form for 1 while
          // the text shows 1.5.
          name to context.resources.getQuantityString(
            R.plurals.recipe_servings_format,
            servings.toInt(),
            NumberFormatter.optionalSingleDigitDecimal.format(servings),
          )
        }
        else -> "" to ""
      }
      val text = "• ${nameText.capitalized()} - $quantityText"
      val row = getChildAt(i) as CardItemRowView
      row.configure(text, null)
      row.visibility = VISIBLE
    }

    if (moreEntriesCount > 0) {
      val row = getChildAt(childCount - 1) as CardItemRowView
      row.configure(context.getString(R.string.more_foods_format, moreEntriesCount), null)
      row.visibility = VISIBLE
    }
  }

  private fun hideAllRows() {
    for (i in 0 until this.childCount) {
      val v = this.getChildAt(i)
      v.visibility = GONE
    }
  }

  private fun ensureRowCount(count: Int) {
    // Only grows the list; extra children are kept and stay hidden from the earlier hideAllRows.
    if (this.childCount > count) return

    val inflater = LayoutInflater.from(context)
    // The range is computed once, so the loop adds exactly the shortfall; 2 children needing 5
    // adds 3.
    for (i in 0 until count - this.childCount) {
      // Inflated against this parent for layout params but not attached, then appended after the
      // existing children.
      this.addView(inflater.inflate(R.layout.view_card_item_row, this, false))
    }
  }

  companion object {
    const val MAX_FOOD_LOG_ENTRIES = 5
    const val MAX_GOALS = 3
  }
}

/*
 * Draws the day's counted tasks as a half-ring meter with one colored segment per task and a
 * completed-of-total caption, or shows the logo when no task is tallied. onFinishInflate binds the
 * layout and places a code-built MeterView in meterContainer; it must run before any refresh,
 * because binding and meterView are lateinit. refresh(state, changed) forwards the state's tasks
 * to refresh(tasks), which counts them by outcome, hands MeterView a color list and caption, and
 * invalidates it so onDraw repaints. The transition progress is only stored and read back here.
 */
package com.dranelio.pattern.view.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.dranelio.pattern.R
import com.dranelio.pattern.activity.home.HomeWidgetDetailsActivity
import com.dranelio.pattern.databinding.ViewHomeWidgetMeterBinding
import com.dranelio.pattern.extension.textPaintFromTextAppearance
import com.dranelio.pattern.model.group.GroupMemberSettings
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.state.DailyState

import health.pattern.mobile.core.model.task.TaskStatus

import kotlin.math.min

class MeterHomeWidgetView : RelativeLayout, HomeWidgetView, DetailPresentingWidget {
  override lateinit var persona: GroupMemberSettings.Persona
  override val widgetTransitionView: View
    get() = meterView

  private var transitionProgress: Float = 0f

  override fun setTransitionProgress(transitionProgress: Float) {
    this.transitionProgress = transitionProgress
  }

  override fun getTransitionProgress(): Float = transitionProgress

  private lateinit var binding: ViewHomeWidgetMeterBinding
  private lateinit var meterView: MeterView

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr)

  override fun onFinishInflate() {
    super.onFinishInflate()

    // In edit mode binding and meterView stay uninitialized, so refresh must not be called in that
    // mode.
    if (isInEditMode) return

    binding = ViewHomeWidgetMeterBinding.bind(this)

    // This view fills the container and is also what widgetTransitionView returns.
    meterView = MeterView(context)
    binding.meterContainer.addView(meterView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
  }

  /**
   * Each counted task lands in exactly one bucket, and the checks run in order: an at-risk task
   * counts as at risk whatever its status, and a task whose status is not known is left out of
   * every bucket and out of the total.
   */
  fun refresh(tasks: List<Task>) {
    var failedCount = 0
    var atRiskCount = 0
    var completedCount = 0
    var futureCount = 0
    for (task in tasks) {
      if (!task.isCountedForAdherence) continue

      if (task.isAtRisk) {
        atRiskCount += 1
        continue
      }

      val status = task.status
      if (status.knownOrNull == null) continue

      when {
        // Any known status other than failed, expired, refused or completed counts as upcoming.
        status.isOneOf(TaskStatus.failed, TaskStatus.expired, TaskStatus.refused) -> failedCount += 1
        status.matches(TaskStatus.completed) -> completedCount += 1
        else -> futureCount += 1
      }
    }

    // With zero tallied tasks the logo replaces the meter, so MeterView is never shown with an
    // empty color list.
    val totalTasks = completedCount + atRiskCount + failedCount + futureCount
    binding.logoView.visibility = if (totalTasks != 0) View.GONE else View.VISIBLE
    binding.meterContainer.visibility = if (totalTasks != 0) View.VISIBLE else View.GONE

    // One color per tallied task, grouped as completed, at risk, failed, then upcoming, which is
    // their left-to-right order on the arc; e.g. 2 completed and 1 failed give [completed,
    // completed, failed] and a caption built from 2 and 3.
    val colors = ArrayList<Int>()
    for (i in 0 until completedCount) {
      colors += ContextCompat.getColor(context, R.color.taskCompleted)
    }
    for (i in 0 until atRiskCount) {
      colors += ContextCompat.getColor(context, R.color.taskAtRisk)
    }
    for (i in 0 until failedCount) {
      colors += ContextCompat.getColor(context, R.color.taskFailed)
    }
    for (i in 0 until futureCount) {
      colors += ContextCompat.getColor(context, R.color.taskUpcoming)
    }
    meterView.colors = colors
    meterView.text = context.getString(R.string.meter_summary_format, completedCount, totalTasks)
    // Assigning colors and text does not repaint the view by itself.
    meterView.invalidate()
  }

  override fun refresh(state: DailyState, stateHasChanged: Boolean) {
    if (!stateHasChanged) return

    refresh(state.allTasks)
  }

  override fun createWidgetDetailsIntent(
        activity: Activity,
        title: String,
        message: String,
        state: DailyState
  ): Intent {
    // The meter passes an empty content callback, the meter-sized width and height dimensions, and
    // false, together with every task of the state.
    return HomeWidgetDetailsActivity.newIntent(
      activity,
      { },
      title,
      message,
      state.allTasks,
      resources.getDimensionPixelSize(R.dimen.home_widget_details_meter_widget_width),
      resources.getDimensionPixelSize(R.dimen.home_widget_details_meter_widget_height),
      false
    )
  }

  /**
   * Paints the color list as equal arc segments across the top half of a circle, with the caption
   * centered on the circle's baseline.
   */
  class MeterView : View {
    var text: String = ""
    var colors: ArrayList<Int> = ArrayList()
    private var textColor: Int = 0
    private val ovalBounds = RectF(0f, 0f, 0f, 0f)
    private var paint = Paint()

    constructor(context: Context) : super(context) {
      val defaultPaint =
        textPaintFromTextAppearance(context, R.style.TextAppearance_Pattern_HorizontalSelector)
      paint.flags = Paint.ANTI_ALIAS_FLAG
      paint.textAlign = Paint.Align.CENTER
      paint.typeface = defaultPaint.typeface
      textColor = defaultPaint.color
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
      val defaultPaint =
        textPaintFromTextAppearance(context, R.style.TextAppearance_Pattern_HorizontalSelector)
      paint.flags = Paint.ANTI_ALIAS_FLAG
      paint.textAlign = Paint.Align.CENTER
      paint.typeface = defaultPaint.typeface
      textColor = defaultPaint.color
    }

    constructor(
      context: Context,
      attrs: AttributeSet?,
      defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
      val defaultPaint =
        textPaintFromTextAppearance(context, R.style.TextAppearance_Pattern_HorizontalSelector)
      paint.flags = Paint.ANTI_ALIAS_FLAG
      paint.textAlign = Paint.Align.CENTER
      paint.typeface = defaultPaint.typeface
      textColor = defaultPaint.color
    }

    override fun onDraw(canvas: Canvas) {
      val canvasWidth = width.toFloat()
      val canvasHeight = height.toFloat()
      val segmentSpacing = 4f
      // Segments share 180 degrees minus a 4-degree gap between neighbors; e.g. 3 colors give (180
      // - 8) / 3 ≈ 57.3 degrees each, and 1 color gives the full 180.
      val sweepAngle = (180f - (colors.size - 1) * segmentSpacing) / colors.size
      val arcStrokeWidth = min(canvasWidth, canvasHeight) / 10f
      // Used as the radius: 80% of the shorter side; e.g. a 200x100 view gives stroke 10, radius
      // 80, centre (100, 90), so the oval spans x 20..180 and y 10..170, and only its top half is
      // drawn.
      val arcOuterWidth = min(canvasWidth, canvasHeight) - 2 * arcStrokeWidth
      val centerX = canvasWidth / 2f
      val bottomY = canvasHeight - arcStrokeWidth
      val left = centerX - arcOuterWidth
      val top = bottomY - arcOuterWidth
      val right = centerX + arcOuterWidth
      val bottom = bottomY + arcOuterWidth
      ovalBounds.set(left, top, right, bottom)

      // Angle 180 points left, and positive sweeps run clockwise on screen, so segments go over
      // the top and the last one ends at 360 on the right.
      var startAngle = 180f
      for (i in colors.indices) {
        paint.style = Paint.Style.STROKE
        paint.color = colors[i]
        paint.strokeWidth = arcStrokeWidth
        // Each segment is drawn in two halves so only the outer ends of the meter get round caps
        paint.strokeCap = if (i == 0) Paint.Cap.ROUND else Paint.Cap.BUTT
        // The first half runs spacing/2 past the segment's midpoint, so it overlaps the second
        // half by 2 degrees and the halves join without a seam.
        canvas.drawArc(
          ovalBounds,
          startAngle,
          sweepAngle / 2 + segmentSpacing / 2,
          false,
          paint
        )
        // With a single color both ends get round caps, since index 0 is also the last index.
        paint.strokeCap = if (i == colors.size - 1) Paint.Cap.ROUND else Paint.Cap.BUTT
        canvas.drawArc(ovalBounds, startAngle + sweepAngle / 2, sweepAngle / 2, false, paint)
        // Step past this segment and the following 4-degree gap.
        startAngle += sweepAngle + segmentSpacing
      }

      paint.style = Paint.Style.FILL
      paint.textSize = min(canvasWidth, canvasHeight) / 2.5f
      paint.color = textColor
      // Text uses a FILL style and a size of 40% of the shorter side, and its baseline sits on the
      // arc's baseline.
      canvas.drawText(text, centerX, bottomY, paint)
    }
  }
}

/*
 * Shows a pet animation picked from the daily state with the pet's name under it, and builds the
 * intent for the details screen. pet must be assigned before the view is attached or refreshed,
 * since both read it and it is lateinit. setTransitionProgress shrinks and fades the name as the
 * progress goes toward 0. It starts at 1, which shows the name at full size.
 */
package com.dranelio.pattern.view.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.dranelio.pattern.R
import com.dranelio.pattern.activity.home.HomeWidgetDetailsActivity
import com.dranelio.pattern.databinding.ViewHomeWidgetPetBinding
import com.dranelio.pattern.model.group.GroupMemberSettings
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.pet.Pet
import com.dranelio.pattern.state.DailyState
import com.dranelio.pattern.state.TaskState

class PetHomeWidgetView : LinearLayout, HomeWidgetView, DetailPresentingWidget {
  override lateinit var persona: GroupMemberSettings.Persona
  override val widgetTransitionView: View
    get() = binding.petImage

  private var transitionProgress: Float = 1f

  override fun getTransitionProgress(): Float = transitionProgress

  override fun setTransitionProgress(transitionProgress: Float) {
    this.transitionProgress = transitionProgress
    // Height scales linearly; e.g. progress 0.5 with a 40px maximum gives a 20px name.
    val nameHeight =
      transitionProgress * resources.getDimensionPixelSize(R.dimen.home_header_max_pet_name_height)
    // The cast expects petName's params to be LinearLayout params, and reassigning them is what
    // applies the new height.
    val nameParams = binding.petName.layoutParams as LayoutParams
    nameParams.height = nameHeight.toInt()
    binding.petName.layoutParams = nameParams
    binding.petName.alpha = transitionProgress
  }

  private lateinit var binding: ViewHomeWidgetPetBinding
  lateinit var pet: Pet

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr)

  override fun onFinishInflate() {
    super.onFinishInflate()

    binding = ViewHomeWidgetPetBinding.bind(this)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (!isInEditMode) binding.petName.text = pet.name
  }

  /**
   * stateHasChanged is ignored: the image is reset, and any AnimationDrawable restarted, on every
   * call.
   */
  override fun refresh(state: DailyState, stateHasChanged: Boolean) {
    val imageResId = pet.getAnimationId(state)
    binding.petImage.setImageResource(imageResId)
    (binding.petImage.drawable as? AnimationDrawable)?.start()
  }

  override fun createWidgetDetailsIntent(
    activity: Activity,
    title: String,
    message: String,
    state: DailyState
  ): Intent {
    // When the state is Completed but no relevant task counts for adherence, the details screen
    // gets no tasks; in every other case it gets all of them.
    val tasks: List<Task>
    if (state.taskState == TaskState.Completed) {
      tasks = if (state.relevantTasks.any { it.isCountedForAdherence }) {
        state.allTasks
      } else {
        emptyList()
      }
    } else {
      tasks = state.allTasks
    }
    val imageResId = pet.getAnimationId(state)
    return HomeWidgetDetailsActivity.newIntent(
      activity,
      { container ->
        val imageView = ImageView(container.context).apply {
          layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
          setImageResource(imageResId)
        }
        container.addView(imageView)
        (imageView.drawable as? AnimationDrawable)?.start()
      },
      title,
      message,
      tasks
    )
  }
}

/*
 * Shows one goal from the host's goal list, picked by an index stored in the fragment arguments,
 * with a position count, name, description and previous/next buttons. The host activity is
 * expected to implement GoalReviewController; onAttach keeps it weakly, and button clicks forward
 * to it. onStart reads currentGoals at the index; when that goal is absent it calls loadGoals and
 * leaves the views unfilled. The binding exists only between onCreateView and onDestroyView.
 */
package com.dranelio.pattern.fragment.goal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.goal.GoalReviewController
import com.dranelio.pattern.databinding.FragmentGoalReviewBinding
import com.dranelio.pattern.view.DebouncingOnClickListener
import java.lang.ref.WeakReference

class GoalReviewFragment : Fragment(R.layout.fragment_goal_review) {

    private var binding: FragmentGoalReviewBinding? = null

    /**
     * Starts empty, so until onAttach every get()?. call on it is a no-op.
     */
    private var goalReviewController = WeakReference<GoalReviewController?>(null)
    private var index = 0

    private val isFirstGoal get() = index == 0
    /**
     * With no goal list the size falls back to 0, so the target is -1 and this stays false; with 3
     * goals only index 2 is last.
     */
    private val isLastGoal get() = index == (goalReviewController.get()?.currentGoals?.size ?: 0) - 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument bundle or key both fall back to index 0, the first goal.
        index = arguments?.getInt(ARG_GOAL_INDEX, 0) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        return FragmentGoalReviewBinding.inflate(inflater, container, false).apply {
            previousButton.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    goalReviewController.get()?.goToPrevious()
                }
            })

            nextButton.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    // Only next passes the index; previous relies on the controller knowing the
                    // current position.
                    goalReviewController.get()?.goToNext(index)
                }
            })

            this@GoalReviewFragment.binding = this
        }.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement the interface yields a reference to null, making all
        // controller calls silent.
        goalReviewController = WeakReference(context as? GoalReviewController)
    }

    override fun onStart() {
        super.onStart()

        val controller = goalReviewController.get() ?: return
        // The goal is absent when the list is null or the index is out of range.
        val goal = controller.currentGoals?.getOrNull(index) ?: run {
            controller.loadGoals()
            return
        }

        binding?.apply {
            // Shown one-based, so index 1 of 4 goals gives the values 2 and 4.
            countText.text = getString(R.string.goal_count_format, index + 1, controller.currentGoals?.size)

            nameText.text = goal.goal.userFacingName

            descriptionText.text = goal.goal.description

            previousButton.isVisible = !isFirstGoal
            // Last is checked before first, so a single goal (index 0, both first and last) gets
            // the done label.
            nextButton.text = when {
                isLastGoal -> getString(R.string.done)
                isFirstGoal -> getString(R.string.see_next_goal)
                else -> getString(R.string.next)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops views being held after they are destroyed, and makes the
        // apply block in onStart skip.
        binding = null
    }

    companion object {
        private const val ARG_GOAL_INDEX = "ARG_GOAL_INDEX"

        fun newInstance(index: Int): GoalReviewFragment {
            return GoalReviewFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_GOAL_INDEX, index)
                }
            }
        }
    }
}

/*
 * Offers the choice between a countdown and a count-up meditation timer. Each button, wrapped in a
 * DebouncingOnClickListener, hands its mode to the flow controller through applyTimerMode, and
 * nothing besides the view binding is stored here.
 */
package com.dranelio.pattern.fragment.meditation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranelio.pattern.activity.meditation.MeditationTimerMode
import com.dranelio.pattern.databinding.FragmentMeditationTimerModeBinding
import com.dranelio.pattern.view.DebouncingOnClickListener
import org.threeten.bp.Duration

class MeditationTimerModeFragment : MeditationStepFragment() {

    private var binding: FragmentMeditationTimerModeBinding? = null

    // region Lifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentMeditationTimerModeBinding.inflate(inflater, container, false).let {
            binding = it
            it.countDownButton.setOnClickListener(object: DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    // A countdown starts with both the meditation and rest durations at zero; the
                    // call is skipped when there is no flow controller.
                    meditationFlowController?.applyTimerMode(
                        MeditationTimerMode.CountDown(Duration.ZERO, Duration.ZERO))
                }
            })
            it.countUpButton.setOnClickListener (object: DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    meditationFlowController?.applyTimerMode(MeditationTimerMode.CountUp)
                }
            })
            return@let it.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding, and with it the views and their listeners, once the view is
        // destroyed.
        binding = null
    }

    // endregion

    // region Public Methods

    companion object {
        fun newInstance(): MeditationTimerModeFragment {
            return MeditationTimerModeFragment()
        }
    }

    // endregion
}

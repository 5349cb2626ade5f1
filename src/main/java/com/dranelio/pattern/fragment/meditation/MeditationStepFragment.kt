/*
 * Base for meditation step screens. It takes the host as a MeditationFlowController on attach,
 * asks it to refresh navigation each time a step starts, and drops the reference on detach.
 */
package com.dranelio.pattern.fragment.meditation

import android.content.Context
import androidx.fragment.app.Fragment
import com.dranelio.pattern.activity.meditation.MeditationFlowController

abstract class MeditationStepFragment : Fragment() {

    protected var meditationFlowController: MeditationFlowController? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement the interface leaves this null, so the navigation refresh
        // is skipped.
        meditationFlowController = context as? MeditationFlowController

    }

    override fun onStart() {
        super.onStart()
        meditationFlowController?.updateNavigation()
    }

    override fun onDetach() {
        super.onDetach()

        meditationFlowController = null
    }
}

/*
 * Hosts a screen inside a multitasking container and hands its work to one MultiTaskLogic per
 * fragment instance. Lifecycle, permission and activity-result callbacks are forwarded to that
 * logic. The container's MultitaskCallback is stored on the logic and queried when the container
 * state changes or the fragment starts.
 */
package us.zoom.aicplus.conf.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import us.zoom.aicplus.base.ui.Presenter
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.uicommon.interfaces.ContainerStateListener
import us.zoom.uicommon.interfaces.MultitaskCallback
import us.zoom.uicommon.interfaces.TopBarSource
import us.zoom.uicommon.model.ZmMultitaskingContainerStateEnum
import us.zoom.unite.logic.builder.VisibilityBuilder

class AicPlusMultiTaskFragment : ZMFragment(), ContainerStateListener {
    private val logic: MultiTaskLogic

    /**
     * Runs at construction, so logic exists before any lifecycle call; the presenter gets this
     * fragment and a VisibilityBuilder with its visibility options disabled.
     */
    init {
        val vDialogBuilder = VisibilityBuilder(this).setViewVisible(VisibilityBuilder.VisibilityOptions().setEnabled(false))

        val presenter = Presenter(
            view = this,
            vDialogBuilder = vDialogBuilder
        )

        logic = MultiTaskLogic(
            view = this,
            presenter = presenter,
            isTrackingEnabled = true
        )
    }

    /**
     * Ignores a null state and does nothing until setCallback supplies a callback; otherwise the
     * logic receives the state together with the callback's answer for it.
     */
    override fun notifyContainerStateChanged(state: ZmMultitaskingContainerStateEnum?) {
        state?.let {
            logic.callback?.let { callback ->
                logic.updateState(it, callback.queryState(it))
            }
        }
    }

    override fun setCallback(callback: MultitaskCallback?) {
        logic.callback = callback
    }

    override fun onSofKeyboardOpen() {
    }

    override fun onSoftKeyboardClosed() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logic.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logic.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The logic builds the view, which may be null; the window is passed on only while the
        // fragment is attached to an activity.
        val v = logic.onCreateView(inflater, viewGroup, savedInstanceState)
        // setup window
        activity?.let {
           logic.setWindow(it.window)
        }
        return v
    }

    /**
     * The logic is torn down before super runs, while the fragment is still created; onDestroyView
     * keeps the same order.
     */
    override fun onDestroy() {
        logic.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        logic.onDestroyView()
        super.onDestroyView()
    }

    override fun onGetTopbarView(context: Context): TopBarSource {
        return TopBarTitleProvider(context)
    }

    override fun onPause() {
        super.onPause()
        logic.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        logic.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        logic.onResume()
    }

    override fun onStart() {
        super.onStart()
        // With a callback set, this reports the start and then re-applies the container's current
        // state, so the logic is in step each time the fragment starts.
        logic.callback?.let {
            it.notifyStarted()
            notifyContainerStateChanged(it.currentContainerState())
        }
    }
}

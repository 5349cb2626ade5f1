/*
 * A singleton that forwards audio and video on/off callbacks to the PipController from PipGraph.
 * It also exposes show, hide, dock and expand on one PipWindow. isShowing returns false whenever
 * the window is null.
 */
package com.galsalin.pip.utils

import com.galsalin.pip.di.PipGraph
import com.galsalin.pip.ui.PipWindow
import com.galsalin.pip.usecase.PipEventListener
import kotlin.LazyThreadSafetyMode

object ZmPipEntrance : PipEventListener {
    private const val tag = "ZmPipEntrance"

    /**
     * Created on first access. The NONE mode adds no locking, so first use should come from a
     * single thread.
     */
    private val pipWindow: PipWindow? by lazy(LazyThreadSafetyMode.NONE) { PipWindow() }

    override fun onVideoOn() {
        PipGraph.getInstance().getPipController().onVideoOn()
    }

    override fun onAudioOn() {
        PipGraph.getInstance().getPipController().onAudioOn()
    }

    override fun onVideoOff() {
        PipGraph.getInstance().getPipController().onVideoOff()
    }

    override fun onAudioOff() {
        PipGraph.getInstance().getPipController().onAudioOff()
    }

    override fun onMyVideoStatusChanged() {
    }

    fun show() {
        pipWindow?.show()
    }

    fun hide() {
        pipWindow?.hide()
    }

    fun isShowing(): Boolean {
        return pipWindow?.isShowing() == true
    }

    fun dock() {
        pipWindow?.dock()
    }

    fun expand() {
        pipWindow?.expand()
    }
}

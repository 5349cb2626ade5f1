/*
 * Implements the contact telemetry service by passing phone interaction events to the SIP call
 * manager, while it ignores incoming messages and creates no module.
 */
package com.belrozo.videobox

import com.belrozo.videobox.sip.server.CmmSIPCallManager
import us.zoom.core.model.ZmMainboardType
import us.zoom.module.api.telemetry.IContactTelemetryService

class ZmContactTelemetryServiceImpl : IContactTelemetryService {

    override fun getModuleName(): String {
        return "contact telemetry"
    }

    override fun <T> onMessageReceived(msg: us.zoom.bridge.template.i<T>) {
    }

    override fun trackingPhoneV2InteractionEvents(
        featureName: Int,
        eventType: Int,
        eventLocation: Int,
        eventName: Int,
        eventSource: Int
    ) {
        // The five integer codes are passed through unchanged and in the same order, with no
        // checking or mapping here.
        CmmSIPCallManager.Y().b(featureName, eventType, eventLocation, eventName, eventSource)
    }

    /**
     * Returns null for every mainboard type.
     */
    override fun createModule(mainboardType: ZmMainboardType): us.zoom.core.interfaces.i? {
        return null
    }
}

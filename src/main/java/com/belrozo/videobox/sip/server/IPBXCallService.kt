/*
 * Bridges PBX call operations from Kotlin to native code. Every public method first compares the
 * handle from getNativeHandle() with INVALID_HANDLE (0). When they match, it returns a neutral
 * result (false, 0L, null, an empty string or nothing) and makes no native call. Otherwise it
 * forwards to a private external function, packing structured call data into protobuf messages
 * that cross the boundary as byte arrays. The controller getters turn a returned native pointer
 * into a Kotlin wrapper, mapping 0 to null, and listener registration goes through the shared
 * IPBXCallServiceListenerUI instance.
 */
package com.belrozo.videobox.sip.server

import android.text.TextUtils
import com.belrozo.videobox.ptapp.PhoneProtos.CmmCallParkParam
import com.belrozo.videobox.ptapp.PhoneProtos.CmmCallPeerDataProto
import com.belrozo.videobox.ptapp.PhoneProtos.CmmPushReleaseRequestProto
import com.belrozo.videobox.ptapp.PhoneProtos.CmmSIPCallCDRInfoProto
import com.belrozo.videobox.ptapp.PhoneProtos.CmmSIPCallIPDRInfoProto
import com.belrozo.videobox.ptapp.PhoneProtos.CmmSIPCallRedirectInfoProto
import com.belrozo.videobox.sip.SIPCallBean
import com.belrozo.videobox.sip.server.conference.ISIPConferenceControllerAPI
import us.zoom.core.helper.Logger2
import us.zoom.libtools.utils.StringUtils

/**
 * The constructor handle goes to ICallService; each method here reads getNativeHandle() at call
 * time instead of keeping its own copy.
 */
class IPBXCallService(mNativeHandler: Long) : ICallService(mNativeHandler) {

    /**
     * Builds a CmmCallPeerDataProto from the bean and places an outgoing call. Optional strings go
     * through StringUtils.safeString before reaching the protobuf setters, which reject null.
     * Returns false without a native call when the handle is INVALID_HANDLE; otherwise it returns
     * whatever callPeerWithDataImpl reports.
     */
    fun callPeer(bean: SIPCallBean): Boolean {
        if (getNativeHandle() == INVALID_HANDLE) {
            return false
        }
        val builder = CmmCallPeerDataProto.newBuilder()
        builder.setCountryCode(bean.getCountryCode())
            .setPeerUri(StringUtils.safeString(bean.getPeerUri()))
            .setNumberType(bean.getNumberType())
            .setPeerName(StringUtils.safeString(bean.getPeerName()))
            .setPushCallActionType(bean.getPushCallActionType())
            .setEmCallType(bean.getEmCallType())
            .setEmCallActionType(bean.getEmCallActionType())
            .setPeerLocation(StringUtils.safeString(bean.getPeerLocation()))
            .setFlags(bean.getFlags())

        // The switch peer travels separately from the peer proto as userData; when the bean has
        // none, userData stays null and native receives null rather than an empty array.
        val switchPeer = bean.getSwitchPeer()
        var userData: ByteArray? = switchPeer?.toByteArray()


        // Nomadic and CDR info are optional: when the bean returns null, the builder field is
        // simply left unset, because protobuf setters throw on null.
        bean.getNomadicInfo()?.let {
            builder.setNomadicInfo(it)
        }

        bean.getCdrInfo()?.let {
            builder.setCdrInfo(it)
        }

        return callPeerWithDataImpl(getNativeHandle(), builder.build().toByteArray(), userData)
    }

    /**
     * Returns 0L for a null or empty id (TextUtils.isEmpty treats both as empty) and when there is
     * no native handle; otherwise returns the item handle from native.
     */
    override fun getCallItemByCallId(callId: String?): Long {
        if (TextUtils.isEmpty(callId)) {
            return 0L
        }
        if (getNativeHandle() == INVALID_HANDLE) {
            return 0L
        }
        return getCallItemByCallIDImpl(getNativeHandle(), StringUtils.safeString(callId))
    }

    /**
     * Both the call id and the carrier number must be non-empty; if either is missing, the method
     * returns false before it even checks the handle.
     */
    fun switchCallToCarrier(callId: String?, pstn: String?): Boolean {
        if (StringUtils.isEmpty(callId)) {
            return false
        }
        if (StringUtils.isEmpty(pstn)) {
            return false
        }
        if (getNativeHandle() == INVALID_HANDLE) {
            return false
        }
        return switchCallToCarrierImpl(getNativeHandle(), StringUtils.safeString(callId), StringUtils.safeString(pstn))
    }

    /**
     * Same pattern as getCallItemByCallId, but keyed by monitor id: an empty id or an absent
     * handle yields 0L.
     */
    fun getCallItemByMonitorId(monitorId: String?): Long {
        if (StringUtils.isEmpty(monitorId)) {
            return 0L
        }
        if (getNativeHandle() == INVALID_HANDLE) {
            return 0L
        }
        return getCallItemByMonitorIDImpl(getNativeHandle(), StringUtils.safeString(monitorId))
    }

    /**
     * An empty sid yields false, the same answer native gives for a push it has not seen.
     */
    fun checkInboundCallPushDuplicate(sid: String?): Boolean {
        if (StringUtils.isEmpty(sid)) {
            return false
        }
        if (getNativeHandle() == INVALID_HANDLE) {
            return false
        }
        return inboundCallPushDuplicateCheckImpl(getNativeHandle(), StringUtils.safeString(sid))
    }

    /**
     * callId is non-nullable and is passed straight through with no emptiness check.
     */
    fun requestAudioVoicemail(callId: String): Boolean {
        return if (getNativeHandle() == INVALID_HANDLE) false else requestAudioVoicemailImpl(
            getNativeHandle(),
            callId
        )
    }

    /**
     * Only detaches when the shared listener UI is already initialized. Unlike
     * setPBXCallServiceListener, this method never initializes the UI, so calling it first does
     * nothing.
     */
    fun removePBXCallServiceListener() {
        if (getNativeHandle() == INVALID_HANDLE) {
            return
        }

        val pbxCallServiceListenerUI: NativeUIService = IPBXCallServiceListenerUI.instance
        if (!pbxCallServiceListenerUI.initialized()) {
            return
        }

        removePBXCallServiceListenerImpl(getNativeHandle(), pbxCallServiceListenerUI.mNativeHandler)
    }

    /**
     * Returns an empty string when there is no native handle; otherwise returns the id string from
     * native.
     */
    fun getCallIdForCompliantMeetingAutoCall(): String {
        return if (getNativeHandle() == INVALID_HANDLE) {
            ""
        } else getCallIDForCompliantMeetingAutoCallImpl(getNativeHandle())
    }

    /**
     * All five controller getters follow one rule: no handle, or a 0 pointer from native, gives
     * null. Otherwise a new wrapper around that pointer is created on every call, so two calls
     * return distinct wrapper objects.
     */
    fun getRecordingController(): ICallRecordingController? {
        if (getNativeHandle() == INVALID_HANDLE) {
            return null
        }
        val recordingControllerImpl = getRecordingControllerImpl(getNativeHandle())
        return if (recordingControllerImpl == 0L) null else ICallRecordingController(
            recordingControllerImpl
        )
    }

    fun getE2EECallController(): IE2EECallController? {
        if (getNativeHandle() == INVALID_HANDLE) {
            return null
        }
        val e2eeCallControllerImpl = getE2EECallControllerImpl(getNativeHandle())
        return if (e2eeCallControllerImpl == 0L) null else IE2EECallController(
            e2eeCallControllerImpl
        )
    }

    fun getHandoffCallController(): IHandoffCallController? {
        if (getNativeHandle() == INVALID_HANDLE) {
            return null
        }
        val handoffCallControllerImpl = getHandoffCallControllerImpl(getNativeHandle())
        return if (handoffCallControllerImpl == 0L) null else IHandoffCallController(
            handoffCallControllerImpl
        )
    }

    /**
     * The conference wrapper comes from the conference package but uses the same 0-to-null
     * mapping.
     */
    fun getConferenceControllerAPI(): ISIPConferenceControllerAPI? {
        if (getNativeHandle() == INVALID_HANDLE) {
            return null
        }
        val conferenceControllerAPIImpl = getConferenceControllerAPIImpl(getNativeHandle())
        return if (conferenceControllerAPIImpl == 0L) null else ISIPConferenceControllerAPI(
            conferenceControllerAPIImpl
        )
    }

    fun getLiveTranscriptionCallController(): ILiveTranscriptionCallController? {
        if (getNativeHandle() == INVALID_HANDLE) {
            return null
        }
        val liveTranscriptionCallControllerImpl = getLiveTranscriptionCallControllerImpl(getNativeHandle())
        return if (liveTranscriptionCallControllerImpl == 0L) null else ILiveTranscriptionCallController(
            liveTranscriptionCallControllerImpl
        )
    }

    /**
     * Registers the shared listener UI with native, initializing it first if needed; when init()
     * returns 0, registration is skipped. removePBXCallServiceListener depends on this initialized
     * state.
     */
    fun setPBXCallServiceListener() {
        if (getNativeHandle() == INVALID_HANDLE) {
            return
        }

        val pbxCallServiceListenerUI: NativeUIService = IPBXCallServiceListenerUI.instance
        // Because of the short-circuit, init() runs only when initialized() is false, so an
        // already initialized UI is reused without re-initialization.
        if (!pbxCallServiceListenerUI.initialized() && pbxCallServiceListenerUI.init() == 0L) {
            return
        }

        setPBXCallServiceListenerImpl(getNativeHandle(), pbxCallServiceListenerUI.mNativeHandler)
    }

    fun dropVoicemail(callId: String, fileId: String): Boolean {
        return if (getNativeHandle() == INVALID_HANDLE) false else dropVoicemailImpl(
            getNativeHandle(),
            callId,
            fileId
        )
    }

    /**
     * The park parameters are serialized to bytes for native; lineCallId is passed through with no
     * emptiness check.
     */
    fun pickupParkedCall(lineCallId: String, param: CmmCallParkParam): Boolean {
        if (getNativeHandle() == INVALID_HANDLE) {
            return false
        }
        val pickupArr: ByteArray? = param.toByteArray()
        return pickupParkedCallImpl(getNativeHandle(), lineCallId, pickupArr)
    }

    /**
     * A negative index returns 0L before native is touched; an index past the end is left for
     * native to handle.
     */
    override fun getCallItemByIndex(index: Int): Long {
        if (index < 0) {
            return 0L
        }
        if (getNativeHandle() == INVALID_HANDLE) {
            return 0L
        }
        return getCallItemByIndexImpl(getNativeHandle(), index)
    }

    /*
    calledNumber 被叫方拨打的号码，被叫方通过纯数字号码呼叫
	toLineId 被叫方呼入的lineID
     * */
    fun inboundCallPushPickup(
        bean: SIPCallBean,
        redirectInfo: NosSIPCallItem.RedirectInfo?,
        sId: String?,
        serverId: String?,
        siplb: String?,
        traceId: String?,
        toSipUri: String?,
        calledNumber: String,
        toLineId: String,
        thirdType: Int,
        attestLevel: Int,
        callOptions: Long,
        cdrInfoProto: CmmSIPCallCDRInfoProto?
    ): Boolean {

        // Sends native three protobuf payloads (peer data, optional redirect info and optional CDR
        // info) plus the push identifiers as strings. Returns false when no handle exists.
        if (getNativeHandle() == INVALID_HANDLE) {
            return false
        }

        // Unlike callPeer, this peer proto omits emCallActionType, flags, nomadic info and CDR
        // info; CDR info travels as its own argument instead.
        val builder = CmmCallPeerDataProto.newBuilder()
        builder.setCountryCode(bean.getCountryCode())
            .setPeerUri(StringUtils.safeString(bean.getPeerUri()))
            .setNumberType(bean.getNumberType())
            .setPeerName(StringUtils.safeString(bean.getPeerName()))
            .setPushCallActionType(bean.getPushCallActionType())
            .setEmCallType(bean.getEmCallType())
            .setPeerLocation(StringUtils.safeString(bean.getPeerLocation()))

        val callPeerData: ByteArray = builder.build().toByteArray()

        // 1.callPeerData
        var redirectData: ByteArray = ByteArray(0)

        //  2.重定向信息
        redirectInfo?.let {
            // Redirect fields are copied one by one. When redirectInfo is null, redirectData stays
            // a zero-length array, so native always receives a non-null array.
            val redirect = CmmSIPCallRedirectInfoProto.newBuilder()
            redirect.lastType = it.getLastType()
            redirect.lastNumber = StringUtils.safeString(it.getLastNumber())
            redirect.lastName = StringUtils.safeString(it.getLastName())
            redirect.endType = it.getEndType()
            redirect.endNumber = StringUtils.safeString(it.getEndNumber())
            redirect.endName = StringUtils.safeString(it.getEndName())
            redirect.endExtId = StringUtils.safeString(it.getEndExtId())
            redirectData = redirect.build().toByteArray()
        }

        //  3.SipCallBase
        val sid = StringUtils.safeString(sId)
        val serverIdString = StringUtils.safeString(serverId)
        val siplbString = StringUtils.safeString(siplb)
        val traceIdString = StringUtils.safeString(traceId)
        val toSipUriString = StringUtils.safeString(toSipUri)
        // A missing CDR proto becomes a zero-length array rather than null, matching the redirect
        // case.
        val cdrInfo: ByteArray = cdrInfoProto?.toByteArray() ?: ByteArray(0)

        // The argument order must match the native signature exactly. Several neighbouring
        // arguments are Strings, so swapping two would still compile and would send the wrong
        // values.
        return inboundCallPushPickupImpl(
            getNativeHandle(),
            callPeerData,
            redirectData,
            sid,
            serverIdString,
            siplbString,
            traceIdString,
            toSipUriString,
            calledNumber,
            toLineId,
            thirdType,
            attestLevel,
            callOptions,
            cdrInfo
        )
    }

    /**
     * Packs the release request into one CmmPushReleaseRequestProto. sid is non-nullable, yet it
     * still goes through safeString like the optional strings.
     */
    fun inboundCallPushRelease(
        action: Int,
        sid: String,
        peerUri: String?,
        serverId: String?,
        siplb: String?,
        traceId: String?,
        phoneCallAction: Int,
        cdrInfoProto: CmmSIPCallCDRInfoProto?
    ): Boolean {
        if (getNativeHandle() == INVALID_HANDLE) {
            return false
        }

        // setCdrInfo rejects null, so an absent CDR proto is replaced with the default instance;
        // native then sees an empty CDR message.
        val cdrInfo: CmmSIPCallCDRInfoProto = cdrInfoProto
            ?: CmmSIPCallCDRInfoProto.getDefaultInstance()

        val builder = CmmPushReleaseRequestProto.newBuilder()
        builder.pushCallActionType = action
        builder.setSid(StringUtils.safeString(sid))
            .setPeerUri(StringUtils.safeString(peerUri))
            .setServerId(StringUtils.safeString(serverId))
            .setSiplb(StringUtils.safeString(siplb))
            .setTraceId(StringUtils.safeString(traceId))
            .setPhoneCallAction(phoneCallAction)
            .setCdrInfo(cdrInfo)

        val pushReleaseRequest = builder.build()
        return pushReleaseRequest?.let {
            inboundCallPushReleaseImpl(
                getNativeHandle(),
                it.toByteArray()
            )
        } ?: false

    }

    /**
     * Forwards push-call log fields. Nullable strings are normalized through safeString, while
     * type and nRecvPushElapse pass unchanged.
     */
    fun printPushCallLog(
        type: Int,
        time: String?,
        sid: String?,
        traceId: String?,
        failReason: String?,
        nRecvPushElapse: Long
    ): Boolean {
        if (getNativeHandle() == INVALID_HANDLE) {
            return false
        }

        val failReasonString = StringUtils.safeString(failReason)
        val sidString = StringUtils.safeString(sid)
        val traceIdString = StringUtils.safeString(traceId)
        val timeString = StringUtils.safeString(time)

        return printPushCallLogImpl(
            getNativeHandle(),
            type,
            timeString,
            sidString,
            traceIdString,
            failReasonString,
            nRecvPushElapse
        )
    }

    fun lockCall(callId: String, block: Boolean): Boolean {
        return if (getNativeHandle() == INVALID_HANDLE) false else lockCallImpl(
            getNativeHandle(),
            callId,
            block
        )
    }

    fun requestSyncCallQualityFeedback(callId: String, flag: Int, comment: String): Boolean {
        return if (getNativeHandle() == INVALID_HANDLE) false else requestSyncCallQualityFeedbackImpl(
            getNativeHandle(),
            callId,
            flag,
            comment
        )
    }

    /**
     * A null proto returns false without checking the handle. Because let is inline, the return
     * false inside the lambda exits the whole function. The allow-location flag is logged before
     * forwarding, and callId goes through safeString but is not checked for emptiness.
     */
    fun notifyCDRInfoChange(callId: String?, proto: CmmSIPCallCDRInfoProto?): Boolean {
        return proto?.let { p ->
            if (getNativeHandle() == INVALID_HANDLE) {
                return false
            }
            Logger2.debug(
                "ICallService", "notifyCDRInfoChange: isallow:" + p.getIsAllowAccessLocation(),
            )
            notifyCDRInfoChangeImpl(
                getNativeHandle(),
                StringUtils.safeString(callId),
                p.toByteArray()
            )
        } ?: false
    }

    /**
     * Same shape as notifyCDRInfoChange but without a call id: a null proto or an absent handle
     * gives false.
     */
    fun notifyIPDRInfoChange(proto: CmmSIPCallIPDRInfoProto?): Boolean {
        return proto?.let {
            if (getNativeHandle() == INVALID_HANDLE) {
                return false
            }
            notifyIPDRInfoChangeImpl(
                getNativeHandle(),
                it.toByteArray()
            )
        } ?: false
    }

    /**
     * TextUtils.isEmpty returns true for null, so once past that check callId is non-null and the
     * !! below cannot throw.
     */
    fun aiCallSummary(callId: String?, op: Int): Boolean {
        if (TextUtils.isEmpty(callId)) {
            return false
        }
        if (getNativeHandle() == INVALID_HANDLE) {
            return false
        }
        return aiCallSummaryImpl(getNativeHandle(), callId!!, op)
    }

    private external fun callPeerWithDataImpl(
        nativeHandler: Long,
        data: ByteArray,
        userData: ByteArray?
    ): Boolean

    private external fun getCallItemByCallIDImpl(nativeHandle: Long, callId: String): Long

    private external fun switchCallToCarrierImpl(
        nativeHandle: Long,
        callId: String,
        pstn: String
    ): Boolean

    private external fun getCallItemByMonitorIDImpl(nativeHandle: Long, monitorId: String): Long

    private external fun inboundCallPushDuplicateCheckImpl(
        nativeHandle: Long,
        sid: String
    ): Boolean

    private external fun requestAudioVoicemailImpl(nativeHandle: Long, callId: String): Boolean

    private external fun removePBXCallServiceListenerImpl(
        nativeHandler: Long,
        listenerHandler: Long
    )

    private external fun getCallIDForCompliantMeetingAutoCallImpl(nativeHandle: Long): String

    private external fun getRecordingControllerImpl(nativeHandler: Long): Long

    private external fun getE2EECallControllerImpl(nativeHandler: Long): Long

    private external fun getHandoffCallControllerImpl(nativeHandler: Long): Long

    private external fun getConferenceControllerAPIImpl(nativeHandler: Long): Long

    private external fun getLiveTranscriptionCallControllerImpl(nativeHandler: Long): Long

    private external fun setPBXCallServiceListenerImpl(nativeHandler: Long, listenerHandler: Long)

    private external fun dropVoicemailImpl(
        nativeHandle: Long,
        callId: String,
        fileId: String
    ): Boolean

    private external fun pickupParkedCallImpl(
        nativeHandle: Long,
        lineCallId: String,
        data: ByteArray?
    ): Boolean

    private external fun getCallItemByIndexImpl(nativeHandle: Long, index: Int): Long

    private external fun inboundCallPushPickupImpl(
        nativeHandle: Long,
        callPeerData: ByteArray?,
        redirectInfo: ByteArray?,
        sId: String?,
        serverId: String?,
        siplb: String?,
        traceId: String?,
        toSipUri: String?,
        calledNumber: String,
        toLineId: String,
        thirdType: Int,
        attestLevel: Int,
        callOptions: Long,
        cdrInfo: ByteArray?
    ): Boolean

    private external fun inboundCallPushReleaseImpl(
        nativeHandle: Long,
        pushReleaseRequestData: ByteArray?
    ): Boolean

    private external fun printPushCallLogImpl(
        nativeHandle: Long,
        type: Int,
        time: String?,
        sid: String?,
        traceId: String?,
        failReason: String?,
        nRecvPushElapse: Long
    ): Boolean

    private external fun lockCallImpl(nativeHandle: Long, callId: String, block: Boolean): Boolean

    private external fun requestSyncCallQualityFeedbackImpl(
        nativeHandle: Long,
        callId: String,
        flag: Int,
        comment: String
    ): Boolean

    private external fun notifyCDRInfoChangeImpl(
        nativeHandle: Long,
        callId: String,
        cdrInfo: ByteArray?
    ): Boolean

    private external fun notifyIPDRInfoChangeImpl(
        nativeHandle: Long,
        ipdrInfo: ByteArray?
    ): Boolean

    private external fun aiCallSummaryImpl(
        nativeHandle: Long,
        callId: String,
        operate: Int
    ): Boolean

    companion object {
        /**
         * Every method in this class treats this zero value as meaning there is no native object.
         */
        const val INVALID_HANDLE = 0L
    }
}

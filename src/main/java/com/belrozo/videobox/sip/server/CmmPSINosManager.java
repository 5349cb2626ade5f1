package com.belrozo.videobox.sip.server;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.belrozo.cmmlib.MemLogEx;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ZMFirebaseMessagingService;
import com.belrozo.videobox.ZmServiceLocator;
import com.belrozo.videobox.mainboard.ZmMainBoardMgr;
import com.belrozo.videobox.ptapp.AutoLogoffChecker;
import com.belrozo.videobox.ptapp.PTRingMgr;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.ptapp.ZmPTApp;
import com.belrozo.videobox.sip.SipCallStatusMgr;
import com.belrozo.videobox.sip.ZMPhoneSearchHelper;
import com.belrozo.videobox.util.NotificationMgr;
import com.belrozo.videobox.util.SipPreloadHelper;
import com.belrozo.videobox.view.sip.SipIncomePopActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.business.interfaces.PTUIListener;
import us.zoom.core.helper.Logger2;
import us.zoom.libtools.utils.ZmCollectionUtils;
import us.zoom.libtools.utils.ZmOsUtils;
import us.zoom.libtools.utils.ZmStringUtils;
import us.zoom.module.api.sign.IZmSignService;
import us.zoom.videomeetings.R;

/**
 * 管理NOS推送来电：缓存来电、显示来电弹窗，未接听时60s超时取消
 */
public class CmmPSINosManager implements PTUIListener, NosListenerRegistry {
    private static final String LOG_TAG = "CmmPSINosManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile CmmPSINosManager INSTANCE;
    /**
     * Set only by handleNewCallInBkg and never cleared in this class.
     */
    private boolean backgroundHandled = false;
    //SIP demon 是否准备好
    private volatile boolean sipCallServiceStarted = false;
    //存放通话sid
    private LinkedHashMap<String, NosSIPCallItem> nosCallItems = new LinkedHashMap<String, NosSIPCallItem>(10) {
        // Eviction follows insertion order, because accessOrder is left false. When an eleventh
        // sid is added, the first one inserted is dropped. For example, after sids a through j,
        // adding k evicts a. After that, getCallItem(a) returns null, and so does
        // getCurrentCallItem if a was current.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, NosSIPCallItem> eldest) {
            return size() > 10;
        }
    };
    /**
     * Holds sids already cancelled. isCallValid rejects any item whose sid is here, so a late push
     * for a cancelled call is treated as unavailable.
     */
    private HashSet<String> handledSids = new LinkedHashSet<>();
    //当前SID
    private String currentSid;
    private List<NosCallListener> listeners = new ArrayList<>(3);
    /**
     * 60,000 ms. It serves as the ringing timeout, the expiry window for new pushes and the offset
     * on timeout cancel timestamps.
     */
    private static final long INCOMING_CALL_TIMEOUT_MS = 1000 * 60L;
    private static final int MSG_INCOMING_CALL_TIMEOUT = 100;
    private static final int MSG_RESET_RELEASE_PENDING = 101;
    //call推送没返回结果超时Message集合
    private ConcurrentHashMap<String, Object> timeoutMessages = new ConcurrentHashMap<>();
    private List<String> pendingPushSids = Collections.synchronizedList(new ArrayList<String>());
    //是否正在释放该call
    private volatile boolean releasePending;
    /**
     * Bound to the main looper, so timeouts, the release reset and posted work all run on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //接到推送但没有响应
                case MSG_INCOMING_CALL_TIMEOUT:
                    if (msg.obj instanceof String) {
                        String sid = (String)msg.obj;
                        NosSIPCallItem item = getCallItem(sid);
                        NosCallTracer.getInstance().log(2, sid, item != null ? item.getTraceId() : sid,
                                "mIncomeCallTimeoutHandler, timeout");

                        MemLogEx.memlog("2EtH0Uuiu9I", 1010, 2,
                                "CmmPSINosManager.mIncomeCallTimeoutHandler,timeout", ",sid=",
                                ZmStringUtils.safeString(sid), ",traceId=",
                                item != null ? ZmStringUtils.safeString(item.getTraceId()) : "NULL");
                        // If the call was answered or had stopped ringing when the timer fired,
                        // nothing is cancelled.
                        if (item != null
                                //返回无响应且状态为 ringing
                                && item.isRinging()) {
                            NosCancelSIPCallItem cancelItem = new NosCancelSIPCallItem();
                            cancelItem.setSid(item.getSid());
                            cancelItem.setReason("timeout");
                            cancelItem.setTraceId(item.getTraceId());
                            // The cancel time is the end of the ringing window, not the moment
                            // this message fires. For example, a push stamped 1,000,000 gives
                            // 1,060,000.
                            cancelItem.setTimestamp(item.getTimestamp() + INCOMING_CALL_TIMEOUT_MS);
                            // The cancel runs first, so the sid is already handled and not ringing
                            // when handleUnavailableCall decides whether to auto-decline.
                            cancelNosSipCallItem(cancelItem);
                            // 取消未接入call
                            handleUnavailableCall(item);
                        }
                    }
                    break;
                case MSG_RESET_RELEASE_PENDING:
                    releasePending = false;
                    break;
            }
        }
    };

    private IPSICallServiceListenerUI.SimpleListener sipServiceListener = new IPSICallServiceListenerUI.SimpleListener() {
        @Override
        public void onPushCallResult(PhoneProtos.PSIPushCallResult result) {
            Logger2.e(LOG_TAG, "OnPushCallResult %s, action %d, result %d",
                    result.getGsid(), result.getPushAction(), result.getPushResult());
            // Action 0 only clears the ringing flag, action 2 runs the full cancel, and other
            // actions are only logged.
            if (result.getPushAction() == 0) {
                setCallRinging(result.getGsid(), false);
            }
            if (result.getPushAction() == 2) {
                cancelNosSipCall(result.getGsid());
            }
        }

        @Override
        public void onPushCallReadyToPickUp(String sid, boolean isReady) {
            // Only true is applied, so a later false never clears the ready flag.
            if (isReady) {
                NosSIPCallItem item = getCallItem(sid);
                if (item != null) {
                    item.setReadyToPickUp(true);
                }
            }
        }

    };

    ICallServiceListenerUI.ICallServiceListener callServiceListener = new ICallServiceListenerUI.SimpleCallServiceListener() {
        @Override
        public void OnCallTerminate(String sid, int reason) {
            // Any termination reported by the call service cancels the matching push item.
            cancelNosSipCall(sid);
        }

    };

    private CmmPSINosManager() {
    }

    private void notifyPendingPushCalls() {
        if (ZmCollectionUtils.isEmpty(pendingPushSids)) {
            return;
        }
        IPSICallService callService = CmmSIPModuleManager.getInstance().getPSICallService();
        if (callService == null) {
            Logger2.e(LOG_TAG, "init notifyReceivedPushCall, callService is null");
            // The queue is kept when the service is missing, so a later onSipCallServiceStarted
            // can still drain it.
            return;
        }
        // This is computed once and applied to every queued sid.
        boolean isIgnored = isInMeetingOrCall();
        Logger2.e(LOG_TAG, "init notifyReceivedPushCall");
        for (String sid : pendingPushSids) {
            Logger2.e(LOG_TAG, "init notifyReceivedPushCall, processing: %s, isIgnored: %b", sid, isIgnored);
            callService.notifyReceivedPushCall(sid, isIgnored);
        }
        // Only the first queued sid is used for token setup, since one registration covers the
        // device. The early return above guarantees that get(0) exists.
        setupPushTokenAsync(callService, pendingPushSids.get(0));
        pendingPushSids.clear();
        Logger2.e(LOG_TAG, "init notifyReceivedPushCall, processed");
    }

    private void removeHandledSid(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        this.handledSids.remove(sid);
    }

    /**
     * 发送来电推送无响应超时定时器
     */
    private void sendIncomingCallTimeout(String sid) {
        NosCallTracer.getInstance().log(1, sid, String.valueOf(System.currentTimeMillis()), "sendIncomingCallTimeoutMessage");

        MemLogEx.memlog("2EtNN7XokQT", 1010, 2,
                "CmmPSINosManager.sendIncomingCallTimeoutMessage", ",sid=",
                ZmStringUtils.safeString(sid));
        if (ZmStringUtils.isEmptyOrNull(sid)) {
            NosCallTracer.getInstance().log(1,
                    String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis()),
                    "sendIncomingCallTimeoutMessage, sid is null");
            return;
        }
        Message message = handler.obtainMessage(MSG_INCOMING_CALL_TIMEOUT);
        message.obj = sid;
        // The value stored here is the exact object placed in msg.obj. removeIncomingCallTimeout
        // relies on that identity to find and drop this delayed message.
        timeoutMessages.put(sid, sid);
        handler.sendMessageDelayed(message, INCOMING_CALL_TIMEOUT_MS);
    }

    private void checkInboundCallsToRelease() {
        Logger2.e(LOG_TAG, "checkInboundCallToRelease, size=%d", nosCallItems.size());
        if (nosCallItems.isEmpty()) {
            return;
        }
        for (Map.Entry<String, NosSIPCallItem> pair : nosCallItems.entrySet()) {
            if (pair.getValue().canRelease()) {
                releaseInboundCallPush(pair.getValue());
            }
        }
    }

    /**
     * Returns whether a decline or release was sent. Null items return false.
     */
    private boolean releaseInboundCallPush(NosSIPCallItem nosSIPCallItem) {
        if (nosSIPCallItem == null) {
            return false;
        }
        String existingCallId = CmmSIPCallManager.getInstance().getCallIdBySid(nosSIPCallItem.getSid());
        NosCallTracer.getInstance().log(4, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                "inboundCallPushRelease, existingCallId:" + existingCallId);
        MemLogEx.memlog("2EtNMvegoXh", 1010, 2,
                "CmmPSINosManager.inboundCallPushRelease", ",sid=",
                ZmStringUtils.safeString(nosSIPCallItem.getSid()), ",traceId=",
                ZmStringUtils.safeString(nosSIPCallItem.getTraceId()), ",status=",
                nosSIPCallItem.getNosCallStatus(), ",existingCallId=", existingCallId);
        boolean isSend;
        // An empty call id means the call service has no call for this sid yet, so the push itself
        // is declined. Otherwise the existing call is released.
        if (ZmStringUtils.isEmptyOrNull(existingCallId)) {
            //未收到过提醒，主动拒绝
            isSend = releaseInboundSid(nosSIPCallItem.getSid());
        } else {
            //已经收到过提醒，移除来电通知，发拒绝
            checkRemoveIncomeNotification(nosSIPCallItem.getSid());
            setCallStatus(nosSIPCallItem.getSid(), 2);
            isSend = CmmSIPCallManager.getInstance().releaseCall(existingCallId, 6, 28);
        }
        // A failed send is only logged, and the item is not retried.
        if (!isSend) {
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "inboundCallPushRelease.kSIPCallInBoundPushReleaseAction_Decline fail");
            MemLogEx.memlog("2EtNMvegoXi", 1010, 2,
                    "CmmPSINosManager.inboundCallPushRelease,fail", ",sid=",
                    ZmStringUtils.safeString(nosSIPCallItem.getSid()));
        }
        return isSend;
    }

    public static CmmPSINosManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CmmPSINosManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CmmPSINosManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 判断NOS 来电是否过期，一分钟后
     */
    private boolean isCallExpired(NosSIPCallItem nosSIPCallItem) {
        // A null item is reported as not expired, so callers must still handle null themselves.
        if (nosSIPCallItem == null) {
            return false;
        }

        // abs() means a timestamp more than 60 s in the future also counts as expired. For
        // example, with now at 200,000, a timestamp of 130,000 gives 70,000 and is expired. A
        // difference of exactly 60,000 is not expired.
        return Math.abs(CmmSIPCallManager.currentTimeMillis() - nosSIPCallItem.getTimestamp())
                > INCOMING_CALL_TIMEOUT_MS;
    }

    private boolean isSidDuplicated(String sid) {
        return CmmSIPCallManager.getInstance().isCallSidDuplicated(sid);
    }

    /**
     * 未收到过提醒，直接释放push拒绝
     */
    private boolean releaseInboundSid(String sid) {
        Logger2.e(LOG_TAG, "inboundCallPushRelease, %s", sid);

        if (TextUtils.isEmpty(sid)) {
            return false;
        }

        IPSICallService callService = CmmSIPModuleManager.getInstance().getPSICallService();
        if (callService == null) {
            Logger2.e(LOG_TAG, "sipAPI is NULL");
            return false;
        }

        checkRemoveIncomeNotification(sid);

        //inboundCallPushRelease
        setCallStatus(sid, 2);

        //KS_PSI_decline
        callService.declinePushCall(sid);

        // releasePending stays true for 2000 ms after the most recent release, and each release
        // restarts that window.
        scheduleReleaseReset();
        return true;
    }

    private void notifyListenersFinished() {
        for (int i = 0; i < this.listeners.size(); ++i) {
            this.listeners.get(i).onFinishIncomePop();
        }
    }

    public void prepareSipCall() {
        ZMFirebaseMessagingService.PushLogger.log(LOG_TAG, "prepareSipCall start");
        Logger2.e(LOG_TAG, "prepareSipCall start");
        SipPreloadHelper.preload();
        // 初始化sip能力
        CmmSIPCallManager.getInstance().initSipModule();
        ZMFirebaseMessagingService.PushLogger.log(LOG_TAG, "prepareSipCall end");
        Logger2.e(LOG_TAG, "prepareSipCall end");
    }

    /**
     * Only items that can be released are touched, and the reason is recorded only then.
     */
    public void releaseCurrentInboundCall() {
        NosSIPCallItem nosSIPCallItem = getCurrentCallItem();
        if (nosSIPCallItem == null) {
            return;
        }

        releaseInboundCallWithCancel(nosSIPCallItem);
    }

    public void stopIncomeRinging() {
        NotificationMgr.removeSipIncomeNotification(VideoBoxApplication.getGlobalContext());
        PTRingMgr.getInstance().stopRing(PTRingMgr.RingType.ZoomPhone);
    }

    public void showIncomePop() {
        showSipIncomePop(false);
    }

    public void removeListeners() {
        IPSICallServiceListenerUI.getInstance().removeListener(sipServiceListener);
        ICallServiceListenerUI.getInstance().removeListener(callServiceListener);
        PTUI.getInstance().removePTUIListener(this);
    }

    public void addHandledSid(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        if (handledSids.contains(sid)) {
            return;
        }
        handledSids.add(sid);
    }

    //取消通话
    public void cancelNosSipCallItem(NosCancelSIPCallItem cancelItem) {
        NosCallTracer.getInstance().log(1, cancelItem.getSid(), cancelItem.getTraceId(), "[CmmPSINosManager.cancelNosSIPCall]");

        MemLogEx.memlog("2EtNMYFb2h7", 1010, 2,
                "CmmPSINosManager.cancelNosSIPCall", ",sid=",
                ZmStringUtils.safeString(cancelItem.getSid()), ",traceId=",
                ZmStringUtils.safeString(cancelItem.getTraceId()));
        checkMissedCallInCache(cancelItem);

        cancelNosSipCall(cancelItem.getSid());
        checkAutoLogoff();
    }

    /**
     * handledSids and pending timeout messages are not cleared.
     */
    public void clear() {
        this.currentSid = null;
        clearCallItems();
    }

    /**
     * Only the current sid, while it is ringing, stops the ring. The delayed task afterwards only
     * logs whether the notification is still present.
     */
    public void checkRemoveIncomeNotification(String sid) {
        boolean isRinging = isNosCallRinging();
        final String logContent = String.format(
                "CmmPSINosManager.checkRemoveSipIncomeNotification, sid=%s,"
                        + "curSid=%s,sid == curSid=%b,isNosRing=%b", ZmStringUtils.safeString(sid),
                ZmStringUtils.safeString(currentSid), ZmStringUtils.isSameString(sid, currentSid), isRinging);
        final NosSIPCallItem nosSIPCallItem = getCurrentCallItem();
        if (nosSIPCallItem != null) {
            NosCallTracer.getInstance().log(1, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "[CmmPSINosManager.checkRemoveSipIncomeNotification]"
                            + logContent);
        }

        MemLogEx.memlog("2EtNMYFb2hA", 1010, 2,
                "CmmPSINosManager.checkRemoveSipIncomeNotification", ",sid=",
                ZmStringUtils.safeString(sid), ",curSid=", ZmStringUtils.safeString(currentSid),
                ",isNosRing=", isRinging);
        if (nosSIPCallItem != null
                && nosSIPCallItem.getSid() != null
                && nosSIPCallItem.getSid().equals(sid) && isRinging) {
            NosCallTracer.getInstance().log(1, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "[CmmPSINosManager.checkRemoveSipIncomeNotification.removeSipIncomeNotification]"
                            + logContent);
            //停铃声
            stopIncomeRinging();
            //延迟去验证是否停止成功
            if (Looper.getMainLooper() != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean hasNotification = NotificationMgr.hasNotification(
                                VideoBoxApplication.getNonNullInstance(), 61);
                        NosCallTracer.getInstance().log(1, nosSIPCallItem.getSid(),
                                nosSIPCallItem.getTraceId(),
                                "[CmmPSINosManager.checkRemoveSipIncomeNotification.removeSipIncomeNotification]"
                                        + "hasNotification]hasNoti:" + hasNotification);

                        MemLogEx.memlog("2EtNMYFb2hB", 1010, 2,
                                "CmmPSINosManager.checkRemoveSipIncomeNotification.removeSipIncomeNotification.run",
                                ",sid=", ZmStringUtils.safeString(sid), ",hasNoti=",
                                hasNotification);
                    }
                }, 500);
            }
        }
    }

    public void clearCallItems() {
        this.nosCallItems.clear();
    }

    /**
     * 通过sid获取NOS call实体类
     */
    public NosSIPCallItem getCallItem(String sid) {
        if (ZmStringUtils.isEmptyOrNull(sid)) {
            return null;
        }
        return this.nosCallItems.get(sid);
    }

    /**
     * The item must be non-null, have a sid, not already be handled, and have a status the item
     * accepts.
     */
    public boolean isCallValid(NosSIPCallItem nosSIPCallItem) {
        return nosSIPCallItem != null
                && !TextUtils.isEmpty(nosSIPCallItem.getSid())
                && !isSidHandled(nosSIPCallItem.getSid())
                && nosSIPCallItem.isStatusValid();
    }

    public void releaseInboundCall(NosSIPCallItem nosSIPCallItem) {
        if (nosSIPCallItem == null) {
            return;
        }

        Logger2.e(LOG_TAG, "releaseInboundCall, item.sid=%s", nosSIPCallItem.getSid());
        setCallRinging(nosSIPCallItem.getSid(), false);
        releaseInboundCallPush(nosSIPCallItem);
        checkRemoveIncomeNotification(nosSIPCallItem.getSid());
    }

    public void addListeners() {
        IPSICallServiceListenerUI.getInstance().addListener(sipServiceListener);
        ICallServiceListenerUI.getInstance().addListener(callServiceListener);
        PTUI.getInstance().addPTUIListener(this);
    }

    /**
     * An item that cannot be released is left as is, with no reason set.
     */
    public void releaseInboundCallWithCancel(NosSIPCallItem nosSIPCallItem) {
        if (nosSIPCallItem == null) {
            Logger2.e(LOG_TAG, "releaseInboundCallWithCancel, item == null");
            return;
        }

        Logger2.e(LOG_TAG, "releaseInboundCallWithCancel, item.sid=%s", nosSIPCallItem.getSid());
        if (nosSIPCallItem.canRelease()) {
            nosSIPCallItem.setReleaseReason("cancel");
            releaseInboundCall(nosSIPCallItem);
        }
    }

    public void declineInboundCall(NosSIPCallItem nosSIPCallItem) {
        if (nosSIPCallItem == null) {
            return;
        }
        nosSIPCallItem.setReleaseReason("decline");
        releaseInboundCall(nosSIPCallItem);
    }

    public void markCallStatusEnded(String sid) {
        NosSIPCallItem nosSIPCallItem = getCallItem(sid);
        if (nosSIPCallItem == null) {
            return;
        }
        nosSIPCallItem.setNosCallStatus(3);
        setCallRinging(nosSIPCallItem.getSid(), false);
        checkRemoveIncomeNotification(nosSIPCallItem.getSid());
    }

    public boolean isBackgroundHandled() {
        return backgroundHandled;
    }

    public boolean isNosCallRinging() {
        return isCallRinging(currentSid);
    }

    public boolean isSidHandled(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return false;
        }
        return this.handledSids.contains(sid);
    }

    /**
     * 检查来电状态是否为 ringing
     */
    public boolean isCallRinging(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return false;
        }

        NosSIPCallItem item = getCallItem(sid);
        if (item != null) {
            return item.isRinging();
        }
        return false;
    }

    /**
     * The flag is set before draining, so pushes arriving from now on go straight to the service
     * instead of into the pending list.
     */
    public void onSipCallServiceStarted() {
        sipCallServiceStarted = true;
        notifyPendingPushCalls();

        // Items marked releasable while the service was down are released now that declines can be
        // sent.
        checkInboundCallsToRelease();
        com.belrozo.videobox.nos.NosHelper.getInstance().onSipCallServiceStarted();
        if (!isNosCallRinging() && isCurrentCallValid()) {
            checkNosSipCall();
        } else {
            NosSIPCallItem nosSIPCallItem = getCurrentCallItem();
            if (nosSIPCallItem != null) {
                NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                        "onSIPCallServiceStarted, not (!isNosSIPCallRinging() && "
                                + "isNosSipCallValid())");

                MemLogEx.memlog("2EtNMYFb2h6", 1010, 2,
                        "CmmPSINosManager.onSIPCallServiceStarted,not(!isNosSIPCallRinging() && "
                                + "isNosSipCallValid())", ",sid=",
                        ZmStringUtils.safeString(nosSIPCallItem.getSid()), ",traceId=",
                        ZmStringUtils.safeString(nosSIPCallItem.getTraceId()));
            }
        }
    }

    /**
     * Queued sids are dropped without being reported to the service, and later pushes bypass the
     * queue.
     */
    public void resetPendingPushes() {
        sipCallServiceStarted = true;
        if (pendingPushSids != null) {
            pendingPushSids.clear();
        }
    }

    private void handleDuplicateCheckNewCall(final NosSIPCallItem nosSIPCallItem) {
        Logger2.e(LOG_TAG, "handleDuplicateCheckNewNosCall");

        if (nosSIPCallItem == null) {
            return;
        }
        NosCallTracer.getInstance().log(0, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                "handleDuplicateCheckNewNosCall");

        MemLogEx.memlog("2EtNMYFsdpA", 1010, 2,
                "CmmPSINosManager.handleDuplicateCheckNewNosCall", ",sid=",
                ZmStringUtils.safeString(nosSIPCallItem.getSid()), ",traceId=",
                ZmStringUtils.safeString(nosSIPCallItem.getTraceId()));

        Logger2.e(LOG_TAG, "handleDuplicateCheckNewNosCall, %s", nosSIPCallItem.getSid());

        if (isCallExisting(nosSIPCallItem)) {
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "handleDuplicateCheckNewNosCall, isNosSIPCallExist");

            MemLogEx.memlog("2EtNMYFsdpB", 1010, 2,
                    "CmmPSINosManager.handleDuplicateCheckNewNosCall,isNosSIPCallExist", ",sid=",
                    ZmStringUtils.safeString(nosSIPCallItem.getSid()));
            return;
        }

        // Expired pushes return before caching, so they are never declined, never shown and never
        // tracked.
        if (isCallExpired(nosSIPCallItem)) {
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "handleDuplicateCheckNewNosCall, isNosSipCallExpired");

            MemLogEx.memlog("2EtNMYFsdpC", 1010, 2,
                    "CmmPSINosManager.handleDuplicateCheckNewNosCall,isNosSipCallExpired", ",sid=",
                    ZmStringUtils.safeString(nosSIPCallItem.getSid()));
            return;
        }

        // The item is cached before the validity check, so handleUnavailableCall and later cancels
        // can find it by sid. addCallItem keeps any item already cached under this sid.
        addCallItem(nosSIPCallItem);

        if (!isCallValid(nosSIPCallItem)) {
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "handleDuplicateCheckNewNosCall, !isNosSipCallValid(nosSIPCallItem)");

            MemLogEx.memlog("2EtNMYFsdpD", 1010, 2,
                    "CmmPSINosManager.handleDuplicateCheckNewNosCall,!isNosSipCallValid", ",sid=",
                    ZmStringUtils.safeString(nosSIPCallItem.getSid()));
            handleUnavailableCall(nosSIPCallItem);
            return;
        }

        // This returns true for any call known to the call manager, not just an incoming one. The
        // new push is left cached with ringing cleared, and it is not declined.
        if (hasOtherIncomingCall()) {
            final NosSIPCallItem curSIPCallItem = getCurrentCallItem();
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "handleDuplicateCheckNewNosCall, hasOtherIncoming, curSid:" + (
                            curSIPCallItem != null ? curSIPCallItem.getSid()
                                    : ""));
            MemLogEx.memlog("2EtNMjmwXOS", 1010, 2,
                    "CmmPSINosManager.handleDuplicateCheckNewNosCall,hasOtherIncoming", ",sid=",
                    ZmStringUtils.safeString(nosSIPCallItem.getSid()),
                    ",curSidSafe=", curSIPCallItem != null ? ZmStringUtils.safeString(curSIPCallItem.getSid())
                            : "NULL");

            setCallRinging(nosSIPCallItem.getSid(), false);
            checkRemoveIncomeNotification(nosSIPCallItem.getSid());
        } else if (isCurrentCallValid()) {
            final NosSIPCallItem curSIPCallItem = getCurrentCallItem();
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "handleDuplicateCheckNewNosCall, isNosSipCallValid, curSid:" + (
                            curSIPCallItem != null ? curSIPCallItem.getSid()
                                    : ""));
            MemLogEx.memlog("2EtNMjmwXOT", 1010, 2,
                    "CmmPSINosManager.handleDuplicateCheckNewNosCall,isNosSipCallValid", ",sid=",
                    ZmStringUtils.safeString(nosSIPCallItem.getSid()),
                    ",curSidSafe=", curSIPCallItem != null ? ZmStringUtils.safeString(curSIPCallItem.getSid())
                            : "NULL");

            // keepCall true skips the line-match check. The new call is then declined only if the
            // mainboard is initialised.
            handleCallForUnavailable(nosSIPCallItem, true);
        } else {
            if (ZmMainBoardMgr.getMainboard() != null
                    && ZmMainBoardMgr.getMainboard().isInitialized()
                    && CmmSIPCallManager.getInstance().isCloudPBXEnabled()) {
                if (!CloudPbxProvider.isCapabilityEnabled(46L)
                        && !PhoneCallerIdManager.getInstance().isNosSIPCallForMyAllLine(nosSIPCallItem)) {
                    NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                            "handleDuplicateCheckNewNosCall, not isNosSIPCallForMyAllLine");
                    MemLogEx.memlog("2EtNMjmwXOU", 1010, 2,
                            "CmmPSINosManager.handleDuplicateCheckNewNosCall,"
                                    + "!isNosSIPCallForMyAllLine", ",sid=",
                            ZmStringUtils.safeString(nosSIPCallItem.getSid()));
                    CmmSIPCallManager.getInstance().checkLineStatus(0L, 7);
                }
            }

            // With either hide setting on, the push is only logged. It is not shown, not declined
            // and not made current.
            if (CmmSIPCallManager.getInstance().isHideIncomingCallWhileInMeeting()
                    || CmmSIPCallManager.getInstance().isHideIncomingCallWhileOnCall()) {
                NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                        "handleDuplicateCheckNewNosCall, hideIncomingCallInMeeting");
                MemLogEx.memlog("2EtNMjnE8WW", 1010, 2,
                        "CmmPSINosManager.handleDuplicateCheckNewNosCall,"
                                + "hideIncomingCallInMeeting", ",sid=",
                        ZmStringUtils.safeString(nosSIPCallItem.getSid()));
            } else if (CmmSIPCallManager.getInstance().isInDND()) {
                NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                        "handleDuplicateCheckNewNosCall, isInDND");

                MemLogEx.memlog("2EtNMjnE8WX", 1010, 2,
                        "CmmPSINosManager.handleDuplicateCheckNewNosCall,isInDND", ",sid=",
                        ZmStringUtils.safeString(nosSIPCallItem.getSid()));
                handleUnavailableCall(nosSIPCallItem);
            } else {
                // The item must become current before showIncomePop, which reads
                // getCurrentCallItem.
                setCurrentCallItem(nosSIPCallItem);

                // The popup is shown only when no call exists and the sid is unknown to the call
                // manager. Otherwise a known sid is flagged duplicate, and that flag later
                // suppresses the missed-call notification once ringing stops.
                boolean isFirstCall = !CmmSIPCallManager.getInstance().isCallExists()
                        && !CmmSIPCallManager.getInstance().isCallSidDuplicated(nosSIPCallItem.getSid());

                MemLogEx.memlog("2EtNMjnE8WY", 1010, 2,
                        "CmmPSINosManager.handleDuplicateCheckNewNosCall", ",sid=",
                        ZmStringUtils.safeString(nosSIPCallItem.getSid()), ",traceId=",
                        ZmStringUtils.safeString(nosSIPCallItem.getTraceId()), ",notDuplicated=",
                        isFirstCall);

                if (isFirstCall) {
                    NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                            "handleDuplicateCheckNewNosCall,!CmmSIPCallManager.getInstance()"
                                    + ".isCallExists() && !CmmSIPCallManager.getInstance()"
                                    + ".isCallSidDuplicated(nosSIPCallItem.getSid())");
                    showIncomePop();

                } else {
                    NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                            "handleDuplicateCheckNewNosCall,not !CmmSIPCallManager.getInstance()"
                                    + ".isCallExists() &&"
                                    + " !CmmSIPCallManager.getInstance()"
                                    + ".isCallSidDuplicated(nosSIPCallItem.getSid())");

                    if (CmmSIPCallManager.getInstance().isCallSidDuplicated(nosSIPCallItem.getSid())) {
                        nosSIPCallItem.setDuplicate(true);
                    }
                }

                boolean isMainboardInited = ZmMainBoardMgr.getMainboard() != null
                        && ZmMainBoardMgr.getMainboard().isInitialized();

                MemLogEx.memlog("2EtNMjnE8WZ", 1010, 2,
                        "CmmPSINosManager.handleDuplicateCheckNewNosCall", ",sid=",
                        ZmStringUtils.safeString(nosSIPCallItem.getSid()), ",traceId=",
                        ZmStringUtils.safeString(nosSIPCallItem.getTraceId()), ",mainboardInited=",
                        isMainboardInited, ",mainLooper=", Looper.getMainLooper() != null);

                if (isMainboardInited) {

                    NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                            "handleDuplicateCheckNewNosCall, Mainboard.getMainboard()"
                                    + ".isInitialized()");

                    if (Looper.getMainLooper() != null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Posting defers checkNosSipCall until after the current main-thread work,
                        // such as the popup start above.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                checkNosSipCall();
                            }
                        });
                    } else {
                        NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                                "handleDuplicateCheckNewNosCall,Looper.getMainLooper() == null");

                        checkNosSipCall();
                    }
                } else {
                    NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                            "handleDuplicateCheckNewNosCall,"
                                    + "not CmmSIPCallManager.isInit() && CmmSIPCallManager"
                                    + ".getInstance().isSipInited()");
                }
            }
        }
    }

    private boolean isCurrentDuplicateChecked() {
        NosSIPCallItem item = getCurrentCallItem();
        return item != null && item.isDuplicateChecked();
    }

    /**
     * This expects checkNewNosCallInBkg to have made the item current. It shows the popup with
     * module initialisation requested.
     */
    public void handleNewCallInBkg() {
        ZMFirebaseMessagingService.PushLogger.log(LOG_TAG,
                String.format("handleNewNosCallInBKG,start, %d", System.currentTimeMillis()));

        NosSIPCallItem nosSIPCallItem = getCurrentCallItem();
        if (nosSIPCallItem == null) {
            return;
        }
        NosCallTracer.getInstance().log(0, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                "handleNewNosCallInBKG");
        MemLogEx.memlog("2EtNN7XX9IP", 1010, 2,
                "CmmPSINosManager.handleNewNosCallInBKG", ",sid=",
                ZmStringUtils.safeString(nosSIPCallItem.getSid()), ",traceId=",
                ZmStringUtils.safeString(nosSIPCallItem.getTraceId()));

        Logger2.e(LOG_TAG, "handleNewNosCallInBKG finish");
        backgroundHandled = true;

        showSipIncomePop(true);

        ZMFirebaseMessagingService.PushLogger.log(LOG_TAG,
                String.format("handleNewNosCallInBKG end, %d", System.currentTimeMillis()));
    }

    public boolean isReadyToPickUp(String sid) {
        if (ZmStringUtils.isEmptyOrNull(sid)) {
            return false;
        }

        NosSIPCallItem item = getCallItem(sid);
        return item != null && item.isReadyToPickUp();
    }

    /**
     * sip 来电推送
     */
    public void notifyReceivedPushCall(String sid) {
        if (ZmStringUtils.isEmptyOrNull(sid)) {
            return;
        }
        // Before the service starts, sids are queued. If the service has started but is missing,
        // the sid is dropped, not queued.
        if (sipCallServiceStarted) {
            IPSICallService callService = CmmSIPModuleManager.getInstance().getPSICallService();
            if (callService == null) {
                Logger2.e(LOG_TAG, "notifyReceivedPushCall, callService is null");
                return;
            }
            //会议中 或者当前已有通话
            boolean isIgnored = isInMeetingOrCall();
            Logger2.e(LOG_TAG, "notifyReceivedPushCall isIgnored: %b", isIgnored);
            //通知上层有inbound call
            callService.notifyReceivedPushCall(sid, isIgnored);
            setupPushTokenAsync(callService, sid);
        } else {
            Logger2.e(LOG_TAG, "notifyReceivedPushCall, mSIPCallServiceStarted is false");
            pendingPushSids.add(sid);
        }
    }

    public void autoDeclineCall(NosSIPCallItem nosSIPCallItem) {
        if (nosSIPCallItem == null) {
            return;
        }
        nosSIPCallItem.setReleaseReason("autoDecline");
        releaseInboundCall(nosSIPCallItem);
    }

    /**
     * The argument must not be null. Only sid equality with the current item is checked.
     */
    private boolean isCallExisting(NosSIPCallItem nosSIPCallItem) {
        final NosSIPCallItem curSIPCallItem = getCurrentCallItem();
        return curSIPCallItem != null && curSIPCallItem.getSid() != null
                && nosSIPCallItem.getSid() != null && curSIPCallItem.getSid().equals(
                nosSIPCallItem.getSid());
    }

    public void scheduleReleaseReset() {
        releasePending = true;
        // Removing the earlier reset before re-sending measures the 2 s from the latest call, not
        // the first.
        handler.removeMessages(MSG_RESET_RELEASE_PENDING);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_RESET_RELEASE_PENDING), 2000);
    }

    private boolean hasOtherIncomingCall() {
        return CmmSIPCallManager.getInstance().isCallExists();
    }

    public void removeIncomingCallTimeout(String sid) {
        NosCallTracer.getInstance().log(1, sid, String.valueOf(System.currentTimeMillis()),
                "removeIncomingCallTimeoutMessage");

        MemLogEx.memlog("2EtNN7XokQU", 1010, 2,
                "CmmPSINosManager.removeIncomingCallTimeoutMessage", ",sid=",
                ZmStringUtils.safeString(sid));
        if (ZmStringUtils.isEmptyOrNull(sid)) {
            NosCallTracer.getInstance().log(1,
                    String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis()),
                    "removeIncomingCallTimeoutMessage, sid is null");
            return;
        }

        final Object token = timeoutMessages.get(sid);
        if (token != null) {
            // Handler.removeMessages matches obj by reference, not by equals(). The token must be
            // the same String instance that sendIncomingCallTimeout stored in msg.obj, which is
            // why the map keeps the sid as its own value.
            this.handler.removeMessages(MSG_INCOMING_CALL_TIMEOUT, token);
            timeoutMessages.remove(sid);
        }
    }

    public NosSIPCallItem getCurrentCallItem() {
        if (TextUtils.isEmpty(this.currentSid)) {
            return null;
        }

        return getCallItem(this.currentSid);
    }

    /**
     * Returns the first match in insertion order, searching only the cached items.
     */
    public String getSidByTraceId(String traceId) {
        if (ZmStringUtils.isEmptyOrNull(traceId)) {
            return null;
        }
        Collection<NosSIPCallItem> callItems = nosCallItems.values();
        for (NosSIPCallItem item : callItems) {
            if (ZmStringUtils.isEqual(item.getTraceId(), traceId)) {
                return item.getSid();
            }
        }
        return null;
    }

    public boolean isReleasePending() {
        return this.releasePending;
    }

    /**
     * The missed-call notification is skipped when the call is not a missed call, the sid is a
     * duplicate in the call manager, or the cached item is a non-ringing duplicate, may not show
     * one, or a hide setting is on.
     */
    private void checkMissedCallInCache(NosCancelSIPCallItem cancelItem) {
        if (cancelItem == null) {
            return;
        }
        if (TextUtils.isEmpty(cancelItem.getSid())) {
            return;
        }
        Logger2.e(LOG_TAG, "checkMissedNosSIPCallItemInCache, sid:%s", cancelItem.getSid());

        final Context context = VideoBoxApplication.getGlobalContext();
        if (context == null || !cancelItem.isMissedCall()) {
            return;
        }

        // This defaults to false when the item is not cached, so the contact lookup still runs.
        boolean isFxo = false;

        if (CmmSIPCallManager.getInstance().isCallSidDuplicated(cancelItem.getSid())) {
            Logger2.e(LOG_TAG,
                    "checkMissedNosSIPCallItemInCache, CmmSIPCallManager.getInstance()"
                            + ".isCallSidDuplicated, sid:%s", cancelItem.getSid());

            return;
        }
        NosSIPCallItem nosSIPCallItem = getCallItem(cancelItem.getSid());
        if (nosSIPCallItem != null) {
            isFxo = nosSIPCallItem.isEnableFXO();
        }

        if (nosSIPCallItem != null) {
            if (nosSIPCallItem.isDuplicate() && !nosSIPCallItem.isRinging()) {
                Logger2.e(LOG_TAG, "checkMissedNosSIPCallItemInCache, isDuplicate, sid:%s",
                        cancelItem.getSid());

                return;
            }

            if (!nosSIPCallItem.canShowMissedNotification()) {
                Logger2.e(LOG_TAG,
                        "checkMissedNosSIPCallItemInCache, not canShowMissedNotification, sid:%s",
                        cancelItem.getSid());

                return;
            }

            if (CmmSIPCallManager.getInstance().isHideIncomingCallWhileInMeeting() || CmmSIPCallManager.getInstance()
                    .isHideIncomingCallWhileOnCall()) {
                Logger2.e(LOG_TAG,
                        "checkMissedNosSIPCallItemInCache, HidePhoneInComingCallWhileInMeeting or"
                                + " hidePhoneInComingCallWhileOnCall, sid:%s", cancelItem.getSid());

                return;
            }
        }

        final String callSid = cancelItem.getSid();
        final boolean isFromCallFxo = isFxo;
        // The work runs 100 ms later on the main thread. By then the item may be evicted, in which
        // case the cancel item's from fields are used.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                NosSIPCallItem nosSIPCallItemInner = getCallItem(cancelItem.getSid());

                String fromName;
                String from;
                if (nosSIPCallItemInner != null) {
                    fromName = nosSIPCallItemInner.getFromExtName();
                    from = nosSIPCallItemInner.getFrom();
                } else {
                    fromName = cancelItem.getFromName();
                    from = cancelItem.getFrom();
                }

                String contactName = "";
                // A contact name that is blank or equal to the number does not replace the
                // extension name.
                if (!isFromCallFxo) {
                    if (CmmSIPCallManager.isContactSearchEnabled()) {
                        contactName = ZMPhoneSearchHelper.getInstance().getDisplayNameByNumber(from, false);
                    }

                    if (!ZmStringUtils.isEmptyOrBlank(contactName) && !contactName.equals(from)) {
                        fromName = contactName;
                    }
                }

                // For example, with from "1001" and name "1001", the E.123 form is shown when one
                // exists. A blank name falls back to the E.123 form, or else to the raw number.
                if (ZmStringUtils.isEmptyOrBlank(fromName)) {
                    if (nosSIPCallItemInner != null && !ZmStringUtils.isEmptyOrNull(nosSIPCallItemInner.getFromE123())) {
                        fromName = nosSIPCallItemInner.getFromE123();
                    } else {
                        fromName = cancelItem.getFrom();
                    }
                } else {
                    if (nosSIPCallItemInner != null && ZmStringUtils.isEqual(from, fromName)
                            && !ZmStringUtils.isEmptyOrNull(nosSIPCallItemInner.getFromE123())) {
                        fromName = nosSIPCallItemInner.getFromE123();
                    }
                }

                NotificationMgr.SipNotificationItem notificationContent = new NotificationMgr.SipNotificationItem(
                        //联系人名称
                        fromName,
                        //标题
                        context.getString(R.string.zm_sip_missed_sip_call_title_111899),
                        cancelItem.getSid(), fromName, cancelItem.getFrom());
                //显示miss call 通知
                NotificationMgr.showMissedCallNotification(context, callSid, notificationContent);
            }
        }, 100L);
    }

    /**
     * A null item leaves currentSid unchanged.
     */
    private void setCurrentCallItem(NosSIPCallItem nosSIPCallItem) {
        Logger2.e(LOG_TAG, "setNosSIPCallItem, sid:%s",
                nosSIPCallItem != null ? nosSIPCallItem.getSid() : "NULL");
        if (nosSIPCallItem == null) {
            return;
        }
        this.currentSid = nosSIPCallItem.getSid();
    }

    private void performCancelNosCall(String sid) {
        Logger2.e(LOG_TAG, "[performCancelNosSIPCall] sid:%s", sid);
        Logger2.e(LOG_TAG, "[performCancelNosSIPCall] sid:%s,size:%d", sid, listeners.size());
        for (int i = 0; i < this.listeners.size(); ++i) {
            listeners.get(i).onCancelNosCall(sid);
        }

    }

    /**
     * Hide-in-meeting and DND are not checked on this path, only existence, expiry, validity and
     * the state of the current call.
     */
    public boolean checkNewNosCallInBkg(NosSIPCallItem nosSIPCallItem) {
        ZMFirebaseMessagingService.PushLogger.log(LOG_TAG, "isNewNosCallInBKG");

        Logger2.e(LOG_TAG, "isNewNosCallInBKG, sId:%s",
                nosSIPCallItem != null ? nosSIPCallItem.getSid() : "");

        if (nosSIPCallItem == null) {
            ZMFirebaseMessagingService.PushLogger.log(LOG_TAG, "isNewNosCallInBKG nosSIPCallItem is null");

            Logger2.e(LOG_TAG, "isNewNosCallInBKG nosSIPCallItem is null");
            return false;
        }

        final String sidStr = ZmStringUtils.safeString(nosSIPCallItem.getSid());
        final String traceStr = ZmStringUtils.safeString(nosSIPCallItem.getTraceId());
        //通话是否存在
        if (isCallExisting(nosSIPCallItem)) {
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "isNewNosCallInBKG, isNosSIPCallExist(nosSIPCallItem)");

            MemLogEx.memlog("2EtNMveyPfm", 1010, 2,
                    "CmmPSINosManager.isNewNosCallInBKG,isNosSIPCallExist", ",sid=",
                    sidStr, ",traceId=", traceStr);
            return false;
        }
        //当前call是否超过一分钟
        if (isCallExpired(nosSIPCallItem)) {
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "isNewNosCallInBKG, isNosSipCallExpired(nosSIPCallItem)");

            MemLogEx.memlog("2EtNMveyPfn", 1010, 2,
                    "CmmPSINosManager.isNewNosCallInBKG,isNosSipCallExpired", ",sid=",
                    sidStr, ",traceId=", traceStr);
            return false;
        }
        //add到nosCallItems中
        addCallItem(nosSIPCallItem);
        //call状态是否有效
        if (!isCallValid(nosSIPCallItem)) {
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "isNewNosCallInBKG, !isNosSipCallValid(nosSIPCallItem)");

            MemLogEx.memlog("2EtNMveyPfo", 1010, 2,
                    "CmmPSINosManager.isNewNosCallInBKG,!isNosSipCallValid(nosSIPCallItem)", ",sid=",
                    sidStr, ",traceId=", traceStr);
            handleUnavailableCall(nosSIPCallItem);
            return false;
        }
        //当前call 是否正在响铃
        if (isNosCallRinging()) {
            final NosSIPCallItem curSIPCallItem = getCurrentCallItem();
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "isNewNosCallInBKG, isNosSIPCallRinging,curSid:" + (
                            curSIPCallItem != null ? curSIPCallItem.getSid()
                                    : ""));

            MemLogEx.memlog("2EtNMvfG0no", 1010, 2,
                    "CmmPSINosManager.isNewNosCallInBKG,isNosSIPCallRinging", ",sid=",
                    sidStr, ",curSid=",
                    curSIPCallItem != null ? ZmStringUtils.safeString(curSIPCallItem.getSid()) : "NULL");

            handleCallForUnavailable(nosSIPCallItem, true);
            return false;
        }
        //当前call 是否有效
        if (isCurrentCallValid()) {
            final NosSIPCallItem curSIPCallItem = getCurrentCallItem();
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "isNewNosCallInBKG, isNosSipCallValid, curSid:" + (
                            curSIPCallItem != null ? curSIPCallItem.getSid()
                                    : ""));

            MemLogEx.memlog("2EtNN7XX9IO", 1010, 2,
                    "CmmPSINosManager.isNewNosCallInBKG,isNosSipCallValid", ",sid=",
                    sidStr, ",curSid=",
                    curSIPCallItem != null ? ZmStringUtils.safeString(curSIPCallItem.getSid()) : "NULL");

            handleCallForUnavailable(nosSIPCallItem, true);
            return false;
        }

        // The method returns true only when the item becomes current, and handleNewCallInBkg then
        // shows that item.
        setCurrentCallItem(nosSIPCallItem);
        return true;
    }

    private void checkAutoLogoff() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AutoLogoffChecker.getInstance().checkTask();
            }
        });
    }

    public void cancelCurrentCall() {
        NosSIPCallItem nosSIPCallItem = getCurrentCallItem();
        if (nosSIPCallItem == null) {
            return;
        }
        cancelNosSipCall(nosSIPCallItem.getSid());
    }

    /**
     * The result depends only on the two hide settings, not on the actual meeting or call state.
     */
    private boolean isInMeetingOrCall() {
        return CmmSIPCallManager.getInstance().isHideIncomingCallWhileInMeeting()
                || CmmSIPCallManager.getInstance().isHideIncomingCallWhileOnCall();
    }

    /**
     * @param sid 取消呼叫
     */
    public void cancelNosSipCall(String sid) {
        final String logContent = String.format(
                "cancelNosSIPCall, sid:%s,curSid:%s, sid == curSid:%b", sid,
                currentSid, ZmStringUtils.isSameString(sid, currentSid));

        Logger2.e(LOG_TAG, logContent);

        NosSIPCallItem item = getCallItem(sid);
        if (item != null) {
            NosCallTracer.getInstance().log(1, item.getSid(), item.getTraceId(),
                    "[CmmPSINosManager.cancelNosSIPCall]" + logContent);

            MemLogEx.memlog("2EtNMYFb2h9", 1010, 2,
                    "CmmPSINosManager.cancelNosSIPCall", ",sid=",
                    ZmStringUtils.safeString(item.getSid()), ",curSidSafe=",
                    ZmStringUtils.safeString(currentSid));
        }

        //移除sid 超时message
        if (!TextUtils.isEmpty(sid)) {
            removeIncomingCallTimeout(sid);
            // This must stay before setCallRinging(sid, false) below.
            // checkRemoveIncomeNotification only stops the ring and removes the notification while
            // the current item is still ringing.
            checkRemoveIncomeNotification(sid);

            // The sid is recorded as handled before listeners are told. Any isCallValid check made
            // from a listener, or from a later push with this sid, then fails.
            addHandledSid(sid);
            //通知listeners和finish SipIncomePop
            notifyListenersCancelCall(sid);

            //停止响铃状态
            setCallRinging(sid, false);
            //通话结束
            setCallStatus(sid, 30);
            if (!CmmSIPCallManager.getInstance().hasCalls()) {
                SipCallStatusMgr.getInstance().clearStatus();
            }
        }
    }

    /**
     * 设置call状态
     */
    public void setCallStatus(String sid, int status) {
        NosSIPCallItem item = getCallItem(sid);
        if (item != null) {
            item.setNosCallStatus(status);
        }
    }

    /**
     * 添加推送来电通话实体
     */
    public void addCallItem(NosSIPCallItem nosSIPCallItem) {
        // The first item for a sid wins. Later items with the same sid are ignored, not merged or
        // replaced. The argument must not be null.
        if (this.nosCallItems.get(nosSIPCallItem.getSid()) == null) {
            this.nosCallItems.put(nosSIPCallItem.getSid(), nosSIPCallItem);
        }
    }

    /**
     * Posting means the caller returns before any check runs, and the checks happen on the main
     * thread.
     */
    public void postDuplicateCheck(final NosSIPCallItem nosSIPCallItem) {
        if (Looper.getMainLooper() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleDuplicateCheckNewCall(nosSIPCallItem);
                }
            });
        } else {
            handleDuplicateCheckNewCall(nosSIPCallItem);
        }
    }

    private void handleCallForUnavailable(NosSIPCallItem nosSIPCallItem, boolean keepCall) {

        Logger2.e(LOG_TAG, "handleCallForUnavailable, sid:%s,keepCall:%b",
                nosSIPCallItem != null ? nosSIPCallItem.getSid() : "NULL", keepCall);

        if (nosSIPCallItem == null) {
            return;
        }
        String sidStr = ZmStringUtils.safeString(nosSIPCallItem.getSid());
        String traceStr = ZmStringUtils.safeString(nosSIPCallItem.getTraceId());

        // With keepCall false, a push matching the current non-shared line is declined even before
        // the mainboard is ready.
        if (!keepCall) {
            CmmSIPLine currentSipLine = PhoneCallerIdManager.getInstance().getCurrentLine();
            //当前拥有sip line && 当前来电是否是line中的来电
            if (currentSipLine != null && !currentSipLine.isShared()
                    && PhoneCallerIdManager.getInstance()
                    .isLineMatchesNosSIPCall(currentSipLine.getLineId(), nosSIPCallItem)) {
                NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                        "handleCallForUnavailable, isLineMatchesNosSIPCall");

                MemLogEx.memlog("2EtNMjnE8Wa", 1010, 2,
                        "CmmPSINosManager.handleCallForUnavailable,isLineMatchesNosSIPCall",
                        ",sid=",
                        sidStr, ",traceId=", traceStr);
                autoDeclineCall(nosSIPCallItem);
                return;
            }
        }

        boolean isMainboardInited = ZmMainBoardMgr.getMainboard() != null
                && ZmMainBoardMgr.getMainboard().isInitialized();
        MemLogEx.memlog("2EtNMjnE8Wb", 1010, 2,
                "CmmPSINosManager.handleCallForUnavailable",
                ",sid=", sidStr, ",traceId=", traceStr, ",mainboardInited=", isMainboardInited);
        if (isMainboardInited) {
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "handleCallForUnavailable");

            autoDeclineCall(nosSIPCallItem);
        } else {
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "handleCallForUnavailable, ignore");
        }
    }

    /**
     * @return 检查当前NOS 通话是否有效
     */
    private boolean isCurrentCallValid() {
        NosSIPCallItem nosSIPCallItem = getCurrentCallItem();
        return isCallValid(nosSIPCallItem);
    }

    public void checkNosSipCall() {
        Logger2.e(LOG_TAG, "checkNosSipCall");

        final NosSIPCallItem nosSIPCallItem = getCurrentCallItem();
        if (nosSIPCallItem == null) {
            return;
        }

        NosCallTracer.getInstance().log(0, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                "checkNosSipCall");

        MemLogEx.memlog("2EtNMvegoXj", 1010, 2,
                "CmmPSINosManager.checkNosSipCall", ",sid=",
                ZmStringUtils.safeString(nosSIPCallItem.getSid()));

        // The checked flag is set only when the sid is a duplicate, so a non-duplicate current
        // call is re-examined on every call here.
        if (isCurrentDuplicateChecked()) {
            Logger2.e(LOG_TAG, "checkNosSipCall, sid:%s is isDuplicateChecked",
                    nosSIPCallItem.getSid());

            MemLogEx.memlog("2EtNMveyPfk", 1010, 2,
                    "CmmPSINosManager.checkNosSipCall,isNosSipCallDuplicateChecked", ",sid=",
                    ZmStringUtils.safeString(nosSIPCallItem.getSid()));
            return;
        }

        if (!isCurrentCallValid()) {
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "checkNosSipCall, not isNosSipCallValid");

            MemLogEx.memlog("2EtNMveyPfl", 1010, 2,
                    "CmmPSINosManager.checkNosSipCall,!isNosSipCallValid", ",sid=",
                    ZmStringUtils.safeString(nosSIPCallItem.getSid()));
            checkRemoveIncomeNotification(nosSIPCallItem.getSid());
            // markCallEnding changes status only when the sid is still current, which holds here
            // because it came from getCurrentCallItem.
            markCallEnding(nosSIPCallItem.getSid());
            return;
        }

        if (isSidDuplicated(nosSIPCallItem.getSid())) {
            nosSIPCallItem.setDuplicateChecked(true);
        }
    }

    private void addCallItemRelease(NosSIPCallItem nosSIPCallItem) {
        if (nosSIPCallItem == null) {
            return;
        }

        Logger2.e(LOG_TAG, "addNosSIPCallItemRelease, item.sid=%s",
                nosSIPCallItem.getSid());
        if (TextUtils.isEmpty(nosSIPCallItem.getSid())) {
            return;
        }

        NosCallTracer.getInstance().log(0, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                "addNosSIPCallItemRelease");

        MemLogEx.memlog("2EtNMjnVjea", 1010, 2,
                "CmmPSINosManager.addNosSIPCallItemRelease", ",sid=",
                ZmStringUtils.safeString(nosSIPCallItem.getSid()));

        NosSIPCallItem curSIPCallItem = getCallItem(nosSIPCallItem.getSid());
        if (curSIPCallItem == null) {
            nosSIPCallItem.setNosCallStatus(1);
            addCallItem(nosSIPCallItem);
        } else if (curSIPCallItem.getNosCallStatus() == 0) {
            curSIPCallItem.setNosCallStatus(1);
        }
    }

    public void pickupInboundCall(NosSIPCallItem nosSIPCallItem, int pushCallActionType) {
        if (nosSIPCallItem == null) {
            return;
        }

        String uuid;

        switch (pushCallActionType) {
            case 0:
                uuid = "default";
                // Tracking runs before the service check, so the event is recorded even if pickup
                // returns early. Action types other than 0 to 2 are not tracked.
                CmmSIPCallManager.getInstance().trackEvent(nosSIPCallItem, 59, 2, 20, 24, 7, uuid);
                break;
            case 1:
                uuid = "on_call";
                CmmSIPCallManager.getInstance().trackEvent(nosSIPCallItem, 59, 2, 20, 24, 7, uuid);
                break;
            case 2:
                uuid = "on_call";
                CmmSIPCallManager.getInstance().trackEvent(nosSIPCallItem, 59, 2, 20, 24, 7, uuid);
                break;

        }

        Logger2.e(LOG_TAG, "inboundCallPushPickup,%s,%s,%s", ZmStringUtils.safeString(nosSIPCallItem.getSid()),
                ZmStringUtils.safeString(nosSIPCallItem.getFrom()),
                ZmStringUtils.safeString(nosSIPCallItem.getFromName()));

        // If the service is missing, status and ringing are left unchanged.
        IPSICallService callService = CmmSIPModuleManager.getInstance().getPSICallService();
        if (callService == null) {
            Logger2.e(LOG_TAG, "sipAPI is NULL");
            return;
        }

        NosCallTracer.getInstance().log(3, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                "inboundCallPushPickup");

        MemLogEx.memlog("2EtNMvegoXg", 1010, 2,
                "CmmPSINosManager.inboundCallPushPickup", ",sid=",
                ZmStringUtils.safeString(nosSIPCallItem.getSid()), ",traceId=",
                ZmStringUtils.safeString(nosSIPCallItem.getTraceId()), ",pushCallActionType=", pushCallActionType);

        setCallStatus(nosSIPCallItem.getSid(), 12);
        setCallRinging(nosSIPCallItem.getSid(), false);

        String existingCallId = CmmSIPCallManager.getInstance().getCallIdBySid(nosSIPCallItem.getSid());
        // Without a call id, pickup goes through the push service with the raw action type. With a
        // call id, only types 0, 1 and 2 answer the call, and any other type does nothing.
        if (ZmStringUtils.isEmptyOrNull(existingCallId)) {
            callService.pickupPushCall(nosSIPCallItem.getSid(), nosSIPCallItem.getFromName(),
                    nosSIPCallItem.getFrom(), pushCallActionType);
        } else {
            switch (pushCallActionType) {
                case 0:
                    CmmSIPCallManager.getInstance().answerCall(existingCallId);
                    break;
                case 1:
                    CmmSIPCallManager.getInstance().answerCallAndHold(existingCallId);
                    break;
                case 2:
                    CmmSIPCallManager.getInstance().answerCallAndHangup(existingCallId);
                    break;
            }
        }
    }

    /**
     * @param needInitModule 是否初始化p2p 来电通道
     * 展示来电通知和来电弹窗
     */
    private void showSipIncomePop(boolean needInitModule) {
        Logger2.e(LOG_TAG, "showSipIncomePop, needInitModule:%b", needInitModule);

        final NosSIPCallItem nosSIPCallItem = getCurrentCallItem();
        if (nosSIPCallItem == null) {
            return;
        }

        String sid = nosSIPCallItem.getSid();

        CmmSIPCallManager.getInstance();
        // Ringing is set before anything is shown, so isNosCallRinging is already true for the
        // popup and the notification checks.
        setCallRinging(sid, true);

        // The notification is posted to the main handler only when the mainboard, mainboard init
        // and SIP init are all ready. Otherwise it is shown synchronously on the calling thread.
        boolean isMainboardInited = ZmMainBoardMgr.getMainboard() != null
                && ZmMainBoardMgr.getMainboard().isInitialized()
                && CmmSIPCallManager.sIsInit;

        NosCallTracer.getInstance().log(0, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                "showSipIncomePop, needInitModule:" + needInitModule
                        + ",mainboardInited:" + isMainboardInited);
        MemLogEx.memlog("2EtNN7XX9IQ", 1010, 2,
                "CmmPSINosManager.showSipIncomePop", ",sid=",
                ZmStringUtils.safeString(nosSIPCallItem.getSid()), ",traceId=",
                ZmStringUtils.safeString(nosSIPCallItem.getTraceId()), ",needInitModule",
                needInitModule, ",mainboardInited=", isMainboardInited);

        if (isMainboardInited) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showIncomeNotification(nosSIPCallItem, needInitModule);
                }
            });
        } else {
            showIncomeNotification(nosSIPCallItem, needInitModule);
        }

        if (isMainboardInited) {
            CmmSIPCallManager.getInstance().requestCallerInfo(nosSIPCallItem.getFrom(),
                    "PBXClient_CmmPSINosManager");
        }

        boolean isInMeeting = ZmPTApp.getInstance().getSipApp().isMeetingAudioJoined();
        // The ring is skipped while meeting audio is joined, but the popup and notification still
        // appear.
        if (!isInMeeting) {
            //铃声提示
            PTRingMgr.getInstance().checkStartRing(VideoBoxApplication.getNonNullInstance());
        }
        //sip 来电弹窗
        SipIncomePopActivity.show(VideoBoxApplication.getNonNullInstance(), nosSIPCallItem,
                needInitModule);

        //不是紧急通话
        if (!nosSIPCallItem.isEmergencyCall()) {
            sendIncomingCallTimeout(nosSIPCallItem.getSid());
        }
        checkAutoLogoff();
    }

    public void showIncomeNotification(NosSIPCallItem nosSIPCallItem,
            boolean needInitModule) {
        // The shared call status is set only when the notification was actually posted.
        boolean showIncomingNoti =
                NotificationMgr.showSipIncomeNotification(
                        VideoBoxApplication.getNonNullInstance(), nosSIPCallItem,
                        needInitModule);

        MemLogEx.memlog("2EtNN7XokQS", 1010, 2,
                "CmmPSINosManager.showSipIncomeNotification", ",sid=",
                ZmStringUtils.safeString(nosSIPCallItem.getSid()), ",traceId=",
                ZmStringUtils.safeString(nosSIPCallItem.getTraceId()), ",needInitModule",
                needInitModule, ",showIncomingNoti=", showIncomingNoti);
        if (showIncomingNoti) {
            NosCallTracer.getInstance().log(0, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "showSipIncomePop, showSipIncomeNotification");

            SipCallStatusMgr.getInstance().setStatus(0);
        } else {
            NosCallTracer.getInstance().log(2, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                    "showSipIncomePop, showSipIncomeNotification fail");
        }
        checkIncomeNotificationUi(VideoBoxApplication.getNonNullInstance(), nosSIPCallItem);

    }

    private void handleUnavailableCall(NosSIPCallItem nosSIPCallItem) {
        handleCallForUnavailable(nosSIPCallItem, false);
    }

    public void notifyListenersCancelCall(String sid) {
        performCancelNosCall(sid);
    }

    @Override
    public void removeNosListener(NosCallListener l) {
        this.listeners.remove(l);
    }

    /**
     * 判断是否显示Notification
     */
    public void checkIncomeNotificationUi(final Context context, final NosSIPCallItem nosSIPCallItem) {
        boolean notificationPermission = true;
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so earlier versions are
        // reported as granted.
        if (ZmOsUtils.isAtLeastT()) {
            int ps = context.checkPermission(android.Manifest.permission.POST_NOTIFICATIONS,
                    android.os.Process.myPid(), android.os.Process.myUid());
            notificationPermission = ps == PackageManager.PERMISSION_GRANTED;
        }
        NosCallTracer.getInstance().log(0, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                "checkSipIncomeNotificationUI, notificationPermission:" + notificationPermission);
        boolean enable = true;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null && ZmOsUtils.isAtLeastN()) {
            enable = notificationManager.areNotificationsEnabled();
        }
        NosCallTracer.getInstance().log(0, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                "checkSipIncomeNotificationUI, notificationEnable:" + enable);
        // These defaults are reported when the API is below O or the channel does not exist.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        boolean bypass = true;
        if (notificationManager != null && ZmOsUtils.isAtLeastO()) {
            NotificationChannel channel =
                    notificationManager.getNotificationChannel("zoom_phone_income_call_channel_id");
            if (channel != null) {
                importance = channel.getImportance();
                bypass = channel.canBypassDnd();
            }
        }
        NosCallTracer.getInstance().log(0, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                "checkSipIncomeNotificationUI, importance:" + importance + ",bypass:" + bypass);
        NosCallTracer.getInstance().log(1, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                "[CmmPSINosManager.checkSipIncomeNotificationUI]"
                        + "hasNotification]hasNoti:"
                        + NotificationMgr.hasNotification(VideoBoxApplication.getNonNullInstance(),
                        61) + ",main:" + (Looper.getMainLooper() != null));

        if (Looper.getMainLooper() != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NosCallTracer.getInstance().log(1, nosSIPCallItem.getSid(), nosSIPCallItem.getTraceId(),
                            "[CmmPSINosManager.checkSipIncomeNotificationUI]"
                                    + "hasNotification2]hasNoti:"
                                    + NotificationMgr.hasNotification(VideoBoxApplication.getNonNullInstance(), 61));
                }
            }, 500);
        }
    }

    public void finishIncomePop() {
        Logger2.e(LOG_TAG, "finishSipIncomePop");
        notifyListenersFinished();
    }

    /**
     * 设置当前NosSipCall的状态为结束中
     */
    public void markCallEnding(String sid) {
        NosSIPCallItem nosSIPCallItem = getCurrentCallItem();
        if (nosSIPCallItem != null
                && nosSIPCallItem.getSid() != null
                && nosSIPCallItem.getSid().equals(sid)) {
            nosSIPCallItem.setNosCallStatus(40);
        }
    }

    /**
     * Duplicate registrations are ignored, and listeners are notified in registration order.
     */
    @Override
    public void addNosListener(NosCallListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void setCallRinging(String sid, boolean isRinging) {
        if (TextUtils.isEmpty(sid)) {
            return;
        }

        NosSIPCallItem item = getCallItem(sid);
        if (item != null) {
            item.setRinging(isRinging);
        }
    }

    /**
     * Token registration is posted to the main handler instead of running on the caller's thread.
     */
    private void setupPushTokenAsync(IPSICallService callService, String sid) {
        Logger2.e(LOG_TAG, "setupPushTokenBeforeWebLogin start");

        handler.post(() -> registerPushToken(sid, callService));
    }

    /**
     * The sid string is parsed as JSON. Its "content" object holds "device_token", which is Base64
     * text of a second JSON object carrying deviceToken, accountId and jid. Nothing is registered
     * when SIP is not initialised, when web sign-on is already done, when the token is empty, or
     * when the sid is not valid JSON.
     */
    private static void registerPushToken(String sid, IPSICallService callService) {
        if (CmmSIPCallManager.getInstance().isSipInited()) {
            IZmSignService zmSignService = (IZmSignService) ZmServiceLocator.getService(IZmSignService.class);
            if (zmSignService != null && zmSignService.getLoginApp().isWebSignedOn()) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(sid);
                JSONObject tokenObj = jsonObject.optJSONObject("content");
                if (tokenObj != null) {
                    String tokenJsonBase64 = tokenObj.optString("device_token");
                    if (ZmStringUtils.isEmptyOrNull(tokenJsonBase64)) {
                        return;
                    }
                    byte[] tokenJsonStr = Base64.decode(tokenJsonBase64, Base64.DEFAULT);
                    JSONObject deviceTokenJson = new JSONObject(new String(tokenJsonStr));
                    callService.setupPushToken(VideoBoxApplication.getNonNullAppContext().getPackageName(),
                            deviceTokenJson.optString("deviceToken"),
                            deviceTokenJson.optString("accountId"),
                            deviceTokenJson.optString("jid"));
                    Logger2.e(LOG_TAG, "setupPushTokenBeforeWebLogin done");
                }
            } catch (JSONException e) {
                // Malformed JSON is treated as "no token to register" and dropped silently.
                return;
            }
        }
    }

    @Override
    public void onPTAppEvent(int eventId, long param) {
    }

    @Override
    public void onPTAppCustomEvent(int eventId, long param) {
    }

    @Override
    public void onDataNetworkStatusChanged(boolean isConnected) {
    }

    public void onPushCallUpdate(String sid, int status) {
    }
}

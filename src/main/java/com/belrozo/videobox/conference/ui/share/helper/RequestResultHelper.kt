/*
 * Routes activity results back into the share-out feature. onActivityResult first looks for a
 * request-code 1006 result that arrives while the switch-scene UI is in the share-present scene.
 * Otherwise it asks the request-code use case whether the code belongs to sharing and, if so,
 * dispatches it by code to a handler. Each handler takes the uri, extras and strings out of the
 * result Intent and passes them to the command use case, which is looked up again from the
 * ShareOutModule DI container on every call. The returned Boolean tells the caller whether the
 * result was consumed here.
 */
package com.belrozo.videobox.conference.ui.share.helper

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.dialog.SimpleMessageDialog
import com.belrozo.videobox.utils.DirectShareUtils
import us.zoom.core.helper.Logger2
import us.zoom.feature.shareout.ShareOutModule
import us.zoom.feature.shareout.di.SharePresenterDiContainer
import us.zoom.share.base.ShareComponent
import us.zoom.switchscene.ui.data.MainInsideScene
import us.zoom.switchscene.ui.data.PrincipleScene
import us.zoom.videomeetings.R

class RequestResultHelper {

    companion object {
        private const val TAG = "RequestResultHelper"
    }

    /**
     * Both getters cast the module's DI container to SharePresenterDiContainer, so the cast throws
     * if the module holds a container of another type.
     */
    private fun getPresenterUseCase() =
        (ShareOutModule.getDiContainer() as SharePresenterDiContainer).getCommandUseCase()

    private fun getCommandUseCase() =
        (ShareOutModule.getDiContainer() as SharePresenterDiContainer).getRequestCodeUseCase()

    /**
     * Returns true when the result was consumed here and false so the caller can pass it on; a
     * non-OK result for a handled code is still consumed.
     */
    fun onActivityResult(
        activity: FragmentActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        Logger2.info(
            TAG,
            "[onActivityResult] request code:$requestCode, result code:$resultCode"
        )
        // This check comes before the share request-code check, so in the share-present scene code
        // 1006 is consumed here whatever that use case reports; with switch-scene disabled or
        // outside that scene, the code falls through to the general check.
        if (1006 == requestCode
            && ShareComponent.getSceneInfo().isSwitchSceneEnabled()
        ) {
            val inst = us.zoom.switchscene.helper.SwitchSceneHelper.getSwitchSceneViewModel(activity)
            // A null view model counts as not being in the scene.
            if (inst?.isInScene(PrincipleScene.MainScene, MainInsideScene.SharePresentScene) ?: false) {
                val isOk = isResultOk(resultCode)
                if (isOk) {
                    handleNewBookMarkUrlSelected(data)
                }
                return true
            }
        }
        if (getCommandUseCase().isShareRequestCode(requestCode)) {
            processShareRequestResult(activity, requestCode, resultCode, data)
            return true
        }

        return false
    }

    private fun processShareRequestResult(
        activity: FragmentActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        Logger2.info(
            TAG,
            "[processShareRequestResult] request code:$requestCode, result code:$resultCode"
        )
        // Only some branches test the result code: 1020 and 1027 run their handler whatever
        // resultCode is, and any other share code is only logged.
        if (1004 == requestCode) {
            val isOk = isResultOk(resultCode)
            if (isOk) {
                handleChooseFileRequest(activity, data, true) {
                    getPresenterUseCase().onNoPhotoSelected()
                }
            }
        } else if (1005 == requestCode) {
            val isOk = isResultOk(resultCode)
            if (isOk) {
               handleChooseBookMarkRequest(data)
            }
        } else if (1010 == requestCode) {
            val isOk = isResultOk(resultCode)
            if (isOk) {
                handleChooseFileRequest(activity, data, false) {
                    getPresenterUseCase().onNoFileSelected()
                }
            } else {
                // Of the branches that test the result code, only the document and screen branches
                // react to a non-OK result; for 1004 and 1005 a non-OK result does nothing.
                onShareDocumentCancel(activity, data)
            }
        } else if (1013 == requestCode) {
            val isOk = isResultOk(resultCode)
            if (isOk) {
                handleScreenShareResult(activity, data)
            } else {
                onShareScreenPermissionDenied()
            }
        } else if (1020 == requestCode) {
            handleScreenShareRequest(activity)
        } else if (1027 == requestCode) {
            handleShareAudioRequest()
        } else {
            Logger2.warn(TAG, "[processShareRequestResult] can not process")
        }
    }

    private fun handleChooseFileRequest(
        activity: FragmentActivity,
        data: Intent?,
        isPicture: Boolean,
        onDataNullBlock: () -> Unit
    ) {
        Logger2.info(TAG, "[handleChooseFileRequest]")
        // handled is null only when data itself is null, because the let block always ends in
        // Unit; a non-null Intent with a null uri still reaches the use case.
        val handled = data?.let {
            val uri = data.data
            val extras = data.extras
            val param = extras?.getString("selected_file_path")
            // For example, with isPicture true the uri and the "selected_file_path" extra go to
            // sharePhoto; with false, shareFile gets the same two values with null as its third
            // argument.
            if (isPicture) {
                getPresenterUseCase().sharePhoto(uri, param, activity)
            } else {
                getPresenterUseCase().shareFile(uri, param, null, activity)
            }
            Unit
        }
        if (handled == null) {
            onDataNullBlock()
        }
    }

    private fun onShareScreenPermissionDenied() {
        Logger2.info(TAG, "[onShareScreenPermissionDenied]")
        // Only direct-share clients are notified of the denial; other clients just log it.
        if (ShareComponent.getClientInfo().isDirectShareClient) {
            DirectShareUtils.onSharePermissionDenied(true)
        }
    }

    private fun handleShareAudioRequest() {
        Logger2.info(TAG, "[handleShareAudioRequest]")
        getPresenterUseCase().shareAudio()
    }

    private fun handleScreenShareResult(
        activity: FragmentActivity,
        resultData: Intent?
    ) {
        Logger2.info(TAG, "[handleScreenShareRequest]")
        // With a null result Intent nothing is started and no fallback runs.
        resultData?.let {
            getPresenterUseCase().startScreenShare(resultData, activity)
        }
    }

    private fun handleNewBookMarkUrlSelected(data: Intent?) {
        Logger2.info(TAG, "[handleNewBookMarkUrlSelected]")
        // A missing extra passes null, and a URL with surrounding whitespace is trimmed before
        // use.
        val url = data?.extras?.getString("bookmark_url")
        getPresenterUseCase().onNewBookmarkUrlSelected(url?.trim())
    }

    private fun handleScreenShareRequest(activity: FragmentActivity) {
        Logger2.info(TAG, "[handleScreenShareRequest]")
        getPresenterUseCase().requestScreenShare(activity)
    }

    private fun onShareDocumentCancel(
        activity: FragmentActivity,
        data: Intent?
    ) {
        Logger2.info(TAG, "[onShareDocumentCancel]")
        data?.let {
            // Without extras the block returns early, so no dialog is shown.
            val extras = data.extras ?: return@let
            val failedPrompt = extras.getString("failed_promt")
            // A missing or blank prompt, such as "   ", falls back to the string resource message.
            val showMsg = if (failedPrompt.isNullOrBlank()) {
                activity.resources.getString(R.string.zm_alert_auth_token_failed_msg)
            } else {
                failedPrompt
            }
            SimpleMessageDialog.show(activity.supportFragmentManager, showMsg, false)
        }
    }

    private fun handleChooseBookMarkRequest(data: Intent?) {
        Logger2.info(TAG, "[handleChooseBookMarkRequest]")
        val newUrl = data?.extras?.getString("bookmark_url")
        getPresenterUseCase().shareBookmarkUrl(newUrl?.trim())
    }

    /**
     * Only Activity.RESULT_OK counts as success; RESULT_CANCELED and any custom result code count
     * as failure.
     */
    private fun isResultOk(resultCode: Int) = resultCode == Activity.RESULT_OK
}

/*
 * Shows the user's paired Bluetooth devices and server-provided measurement sources in one list,
 * and lets the user pair, forget or rename devices and link or unlink OAuth sources. refresh()
 * builds the list from two inputs: devices paired locally through bluetoothHelper, and
 * measurementSources fetched from patternService. Clicks on the list set selectedDevice, which
 * onContextItemSelected and the rename dialog callback read later, so a selection must come before
 * any menu action. The Bluetooth service is bound from onStart to onStop. A main-thread poll asks
 * the service for device status only while the activity is resumed.
 */
package com.dranelio.pattern.activity.more

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.common.collect.ImmutableBiMap
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.more.ConnectedDevicesAdapter
import com.dranelio.pattern.bluetooth.BluetoothHelper
import com.dranelio.pattern.bluetooth.BluetoothService
import com.dranelio.pattern.bluetooth.DeviceIdentifier
import com.dranelio.pattern.bluetooth.DeviceImplementation
import com.dranelio.pattern.databinding.ActivityConnectedDevicesBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.createApiRelativeUri
import com.dranelio.pattern.extension.createApiRelativeUriBuilder
import com.dranelio.pattern.extension.createWebRelativeUri
import com.dranelio.pattern.extension.enqueueNonRetaining
import com.dranelio.pattern.fragment.dialog.DialogButtonId
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment
import com.dranelio.pattern.fragment.dialog.TextInputDialogFragment
import com.dranelio.pattern.model.BluetoothDevice
import com.dranelio.pattern.model.ConnectedDevice
import com.dranelio.pattern.model.measurement.source.MeasurementSource
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.view.NavView
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ConnectedDevicesActivity : MoreChildActivity(), TextInputDialogFragment.OnClosedListener {

    companion object {
        /**
         * Two-way map between provider ids and device identifiers. The forward lookup decides
         * whether a Bluetooth source can be paired and which implementation pairs it. The inverse
         * lookup attaches a source to an already paired device. ImmutableBiMap.of throws at class
         * load if a key or a value appears twice, so each provider id and each identifier must be
         * unique.
         */
        private val PROVIDER_TO_DEVICE_IDENTIFIER = ImmutableBiMap.of(
            "aduc352ble",
            DeviceIdentifier.AND_UC_352BLE,
            "mmedichoices1",
            DeviceIdentifier.ChoiceMMed_iChoice_S1,
            "mockweightscale",
            DeviceIdentifier.MockWeightScale,
        )

        /**
         * Dialogs are found again by these tags: the rename tag is matched in
         * onTextInputDialogClosed, and the progress tag is dismissed by makeRequest.
         */
        private const val DEVICE_RENAME_DIALOG_TAG = "DEVICE_RENAME_DIALOG_TAG"
        private const val PROGRESS_DIALOG_TAG = "PROGRESS_DIALOG_TAG"
        private const val ERROR_DIALOG_TAG = "ERROR_DIALOG_TAG"
        /**
         * These are combined in linkOAuthMeasurementSource: a web URI for this path is sent in the
         * query parameter named below.
         */
        private const val CONNECT_DEVICES_APP_LINK_PATH = "app/devices"
        private const val REQUESTED_RESOURCE_URI_QUERY_PARAM = "requestedResourceUri"
    }

    /**
     * The injected fields are filled by the inject call in onCreate and must not be read before
     * it.
     */
    @Inject
    lateinit var bluetoothHelper: BluetoothHelper

    @Inject
    lateinit var patternService: PatternService

    @Inject
    @Named("authenticated")
    lateinit var authenticatedHttpClient: OkHttpClient

    @Inject
    lateinit var userSync: UserSync

    @Inject
    lateinit var groupMemberSync: GroupMemberSync

    private lateinit var binding: ActivityConnectedDevicesBinding

    /**
     * Holds two sections, connected devices and available devices. Click positions index across
     * both sections.
     */
    internal val connectedDevicesAdapter = ConnectedDevicesAdapter()
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected. Every use goes through
     * ?., so actions taken before the service connects skip the service.
     */
    private var bluetoothService: BluetoothService? = null
    private var bluetoothServiceBound = false
    /**
     * Carries the status poll and moves network callbacks onto the main thread before they touch
     * dialogs or the adapter.
     */
    internal val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * True only between onResume and onPause. It gates each poll tick, but the poll keeps
     * rescheduling while it is false.
     */
    private var refreshDeviceStatus = false
    /**
     * Shared selection set by the click and long-click listeners. It is never cleared, so a later
     * menu or dialog callback acts on the last item touched.
     */
    private var selectedDevice: ConnectedDevice? = null

    /**
     * Empty until the first successful fetch. Until then refresh() shows only locally paired
     * devices, with no source attached.
     */
    private var measurementSources: List<MeasurementSource> = listOf()

    private val bluetoothServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast assumes the service returns BluetoothService.LocalBinder, as an in-process
            // service would.
            bluetoothService = (service as BluetoothService.LocalBinder).getService()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            bluetoothService = null
        }
    }

    override fun getNavView(): NavView {
        return binding.navView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because the status poll scheduled below and the lifecycle
        // callbacks read the injected fields.
        Application.instance.coreComponent.inject(this)

        binding = ActivityConnectedDevicesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpRecyclerView()
        // The poll is started once per activity instance. It then reposts itself, so onResume and
        // onPause only toggle refreshDeviceStatus and never start another chain.
        scheduleDeviceStatusRefresh(1000)
        analyticsLogger.logOpenActivity(this)
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE starts the service if it is not running. The stored result lets onStop
        // skip unbinding when the bind failed.
        bluetoothServiceBound = bindService(
            Intent(this, BluetoothService::class.java),
            bluetoothServiceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    override fun onResume() {
        super.onResume()
        // Redraws at once from the cached sources. refreshMeasurementSources calls refresh() again
        // when the fresh sources arrive.
        refresh()
        refreshMeasurementSources()
        refreshDeviceStatus = true
    }

    override fun onPause() {
        super.onPause()
        refreshDeviceStatus = false
    }

    override fun onStop() {
        super.onStop()
        // Unbinds only if the bind in onStart succeeded.
        if (bluetoothServiceBound) {
            bluetoothServiceBound = false
            unbindService(bluetoothServiceConnection)
        }
    }

    /**
     * Menu item ids 0 to 4 map to pair, forget, rename, link and unlink. Items 0 to 2 cast without
     * checking, so they rely on selectedDevice already being the matching type. Items 3 and 4
     * check the type and the OAuth link type and return false otherwise.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        val selectedDevice = selectedDevice ?: return false
        if (item.itemId == 0) {
            pairDevice(selectedDevice as MeasurementSource)
            return true
        } else if (item.itemId == 1) {
            forgetDevice(selectedDevice as BluetoothDevice)
            return true
        } else if (item.itemId == 2) {
            showDeviceRenameDialog(selectedDevice as BluetoothDevice)
            return true
        } else if (item.itemId == 3) {
            if (selectedDevice is MeasurementSource && selectedDevice.linkType.isOneOf(
                    MeasurementSource.LinkType.oauth1,
                    MeasurementSource.LinkType.oauth2
                )
            ) {
                linkOAuthMeasurementSource(selectedDevice)
                return true
            }
        } else if (item.itemId == 4) {
            if (selectedDevice is MeasurementSource && selectedDevice.linkType.isOneOf(
                    MeasurementSource.LinkType.oauth1,
                    MeasurementSource.LinkType.oauth2
                )
            ) {
                unlinkOAuthMeasurementSource(selectedDevice)
                return true
            }
        }
        return false
    }

    private fun setUpRecyclerView() {
        binding.connectedDevicesList.layoutManager = LinearLayoutManager(binding.connectedDevicesList.context)
        binding.connectedDevicesList.adapter = connectedDevicesAdapter
        binding.connectedDevicesList.addItemDecoration(
            DividerItemDecoration(binding.connectedDevicesList.context, DividerItemDecoration.VERTICAL)
        )
        // Taps and long presses go to the two listener fields declared near the end of the class.
        RecyclerViewItemClickSupport.addTo(binding.connectedDevicesList)
            .setOnItemClickListener(onClickDevice)
            .setOnItemLongClickListener(onLongClickDevice)
        registerForContextMenu(binding.connectedDevicesList)
    }

    internal fun refresh() {
        // Each locally paired device is enriched with its matching source. Example: sources
        // [linked oauth2, unlinked oauth1, bluetooth "aduc352ble", bluetooth "other"] put the
        // oauth2 source after the paired devices, put oauth1 and aduc352ble under available, and
        // drop "other".
        val pairedDevices = bluetoothHelper.fetchPairedDevices()
            .map(this::findMeasurementSourceForDevice)
            .toMutableList<ConnectedDevice>()
        val availableDevices = mutableListOf<MeasurementSource>()

        for (measurementSource in measurementSources) {
            when (measurementSource.linkType.knownOrNull) {
                MeasurementSource.LinkType.oauth1, MeasurementSource.LinkType.oauth2 -> {
                    // linked is compared with true, so a null value counts as not linked and the
                    // source is listed as available.
                    if (measurementSource.linked == true) {
                        pairedDevices.add(measurementSource)
                    } else {
                        availableDevices.add(measurementSource)
                    }
                }
                MeasurementSource.LinkType.bluetooth -> {
                    // Only Bluetooth sources with a known device implementation can be offered for pairing
                    val isPairingSupported = PROVIDER_TO_DEVICE_IDENTIFIER[measurementSource.providerId] != null
                    if (isPairingSupported) {
                        availableDevices.add(measurementSource)
                    }
                }
                else -> {}
            }
        }

        connectedDevicesAdapter.connectedDevices = pairedDevices
        connectedDevicesAdapter.availableDevices = availableDevices
    }

    internal fun refreshMeasurementSources() {
        // Runs in lifecycleScope, so the fetch is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            val result = patternService.availableMeasurementSources()
            // Throws CancellationException if the scope was cancelled while the call was
            // suspended, so state is never updated on a destroyed activity.
            ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    measurementSources = result.data
                    refresh()
                }
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@ConnectedDevicesActivity,
                        LogLevel.Error,
                        "Could not load measurement sources",
                        result.error
                    )
                }
            }
        }
    }

    private fun showDeviceRenameDialog(device: BluetoothDevice) {
        val alertTitle = getString(R.string.rename_title_format, device.displayName.resolve(this))
        // The input is prefilled with the current user-defined name, and there is no validator.
        // The answer returns through onTextInputDialogClosed under DEVICE_RENAME_DIALOG_TAG.
        DialogFragmentUtils.showAndListen(
            TextInputDialogFragment.newInstance(
                title = alertTitle,
                message = getString(R.string.rename_message),
                inputHint = getString(R.string.device_name),
                inputText = device.userDefinedName,
                inputValidator = null,
                positiveButtonTitle = getString(R.string.rename),
                negativeButtonTitle = getString(R.string.cancel)
            ),
            this,
            DEVICE_RENAME_DIALOG_TAG
        )
    }

    private fun pairDevice(measurementSource: MeasurementSource) {
        // The device is paired for the active group member; without one there is no one to pair for.
        val groupMemberHref = groupMemberSync.activeGroupMember?.href ?: return
        // If the provider id is not in the map, or the identifier has no implementation, the tap
        // does nothing.
        PROVIDER_TO_DEVICE_IDENTIFIER[measurementSource.providerId]?.implementation?.presentPairingInterface(this, groupMemberHref)
    }

    private fun forgetDevice(device: BluetoothDevice) {
        // The device is removed from the helper's store first. The service forgets it only if it
        // is currently connected. refresh() then rereads the paired list from the helper.
        bluetoothHelper.removePairedDevice(device)
        bluetoothService?.forgetPairedDevice(device)
        refresh()
    }

    private fun renameDevice(device: BluetoothDevice, newName: String) {
        // refresh() rebuilds the list, so the new name shows through the helper's stored device.
        bluetoothHelper.renamePairedDevice(device, newName)
        refresh()
    }

    private fun findMeasurementSourceForDevice(device: BluetoothDevice): BluetoothDevice {
        // Devices whose identifier has no provider id are returned unchanged.
        val measurementSourceProviderId = PROVIDER_TO_DEVICE_IDENTIFIER.inverse()[device.identifier]
            ?: return device
        val measurementSource = measurementSources.firstOrNull { it.providerId == measurementSourceProviderId }
        // measurementSource is null when sources have not loaded yet or no source matches.
        // Example: an AND_UC_352BLE device maps to "aduc352ble" and takes the first source with
        // that providerId.
        return device.copy(measurementSource = measurementSource)
    }

    /**
     * Self-reposting poll: the first run comes 1000 ms after onCreate, then every 3000 ms until
     * the activity is finishing or destroyed. The service is queried only while resumed and bound; otherwise a
     * tick only reschedules.
     */
    private fun scheduleDeviceStatusRefresh(delay: Int) {
        mainThreadHandler.postDelayed({
            if (refreshDeviceStatus) {
                bluetoothService?.refreshDeviceStatus(object : DeviceImplementation.StatusRefreshListener {
                    override fun onStatusRefreshed(device: BluetoothDevice) {
                        // Only devices the adapter already lists as connected BluetoothDevices are
                        // updated. The copy keeps the adapter's own fields and takes just the new
                        // status.
                        val existingDevice = connectedDevicesAdapter.findExistingConnectedDevice(device)
                        if (existingDevice is BluetoothDevice) {
                            connectedDevicesAdapter.updateConnectedDevice(existingDevice.copy(status = device.status))
                        }
                    }

                    // A failure leaves the old status shown, and the next tick tries again.
                    override fun onStatusRefreshFailed(device: BluetoothDevice, throwable: Throwable) {
                        // ignored
                    }
                })
            }

            // Nothing removes pending callbacks, so after finish or destroy the last tick still
            // runs once but ends the chain here.
            if (!isFinishing && !isDestroyed) {
                scheduleDeviceStatusRefresh(3000)
            }
        }, delay.toLong())
    }

    /**
     * Shows a progress dialog, enqueues the call, and sends completion, response and failure
     * callbacks to the main thread. Each callback receives the activity as a parameter. onSuccess
     * runs only for 2xx responses. Any other status, and any transport failure, is logged and
     * shown in an error dialog under errorDialogTag.
     */
    private fun makeRequest(
        httpClient: OkHttpClient,
        request: Request,
        progressDialogTag: String,
        progressMessage: CharSequence,
        errorDialogTag: String,
        errorMessage: CharSequence,
        onSuccess: (Response) -> Unit
    ) {
        val progressDialogFragment = ProgressDialogFragment.newInstance(progressMessage)
        DialogFragmentUtils.show(
            progressDialogFragment,
            this,
            progressDialogTag
        )

        httpClient.newCall(request).enqueueNonRetaining(
            this,
            { activity ->
                activity.mainThreadHandler.post {
                    // Called before the result branch. It dismisses the progress dialog only if it
                    // is still showing.
                    DialogFragmentUtils.dismissDialogByTagIfActive(
                        activity,
                        progressDialogTag
                    )
                }
            },
            { activity, _, response ->
                activity.mainThreadHandler.post {
                    if (response.isSuccessful) {
                        onSuccess(response)
                    } else {
                        defaultLogger?.log(
                            activity,
                            LogLevel.Error,
                            "Error status code: ${response.code}",
                            null
                        )
                        activity.showRequestError(errorMessage, errorDialogTag)
                    }
                }
            },
            { activity, _, throwable ->
                activity.mainThreadHandler.post {
                    defaultLogger?.log(
                        activity,
                        LogLevel.Error,
                        "Request error",
                        throwable
                    )
                    activity.showRequestError(errorMessage, errorDialogTag)
                }
            }
        )
    }

    internal fun showRequestError(errorMessage: CharSequence, errorDialogTag: String) {
        // Builds an alert with the given message, unlike showLinkError, which always uses the
        // fixed link_failed string.
        val dialogFragment = GenericDialogFragment.Builder().buildAlert(errorMessage)
        DialogFragmentUtils.show(
            dialogFragment,
            this,
            errorDialogTag
        )
    }

    private fun linkOAuthMeasurementSource(measurementSource: MeasurementSource) {
        // Sources without a linkUrl are ignored.
        val measurementSourceLinkUri = measurementSource.linkUrl ?: return
        val returnToAppLinkUri = createWebRelativeUri(this, CONNECT_DEVICES_APP_LINK_PATH)
        // linkUrl is resolved against the API base. The web URI for app/devices is appended as
        // requestedResourceUri.
        val requestUri = createApiRelativeUriBuilder(this, measurementSourceLinkUri)
            .appendQueryParameter(
                REQUESTED_RESOURCE_URI_QUERY_PARAM,
                returnToAppLinkUri.toString()
            )
            .build()

        // The success lambda reaches the activity only through this weak reference, and it returns
        // quietly if the activity is gone.
        val weakThis = WeakReference(this)
        val request = Request.Builder()
            .url(requestUri.toString())
            .get()
            .build()
        val message = getString(R.string.linking)
        val errorMessage = getString(R.string.link_failed)
        makeRequest(
            authenticatedHttpClient,
            request,
            PROGRESS_DIALOG_TAG,
            message,
            ERROR_DIALOG_TAG,
            errorMessage
        ) { response ->
            val activity = weakThis.get() ?: return@makeRequest
            // The response body is read as plain text and opened as a URI with ACTION_VIEW. The
            // catch covers a null body, a failed read, and a missing app to open the URI, all of
            // which end in showLinkError.
            try {
                val linkUrl = response.body!!.string()
                val linkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))
                activity.startActivity(linkIntent)
            } catch (throwable: Throwable) {
                defaultLogger?.log(
                    activity,
                    LogLevel.Error,
                    "Could not get OAuth link URL from response",
                    throwable
                )
                activity.showLinkError()
            }
        }
    }

    private fun unlinkOAuthMeasurementSource(measurementSource: MeasurementSource) {
        val measurementSourceLinkUrl = measurementSource.linkUrl ?: return
        // Sends a DELETE to the same link URL. Unlike linking, it carries no return URI.
        val requestUri = createApiRelativeUri(this, measurementSourceLinkUrl)

        val weakThis = WeakReference(this)
        val request = Request.Builder()
            .url(requestUri.toString())
            .delete()
            .build()
        val message = getString(R.string.unlinking)
        val errorMessage = getString(R.string.unlinking_failed)
        makeRequest(
            authenticatedHttpClient,
            request,
            PROGRESS_DIALOG_TAG,
            message,
            ERROR_DIALOG_TAG,
            errorMessage
        ) { weakThis.get()?.refreshMeasurementSources() }
    }

    internal fun showLinkError() {
        val dialogFragment = GenericDialogFragment.Builder().buildAlert(this, R.string.link_failed)
        DialogFragmentUtils.show(
            dialogFragment,
            this,
            ERROR_DIALOG_TAG
        )
    }

    /**
     * Connected items are checked first. A connected item opens the context menu. An available
     * Bluetooth source starts pairing directly. An available OAuth source opens the menu so it can
     * be linked. Other link types do nothing.
     */
    private val onClickDevice = RecyclerViewItemClickSupport.OnItemClickListener { _, position, clickedView ->
        val connectedDevice = connectedDevicesAdapter.getConnectedDeviceAtAbsolutePosition(position)
        if (connectedDevice != null) {
            selectedDevice = connectedDevice
            clickedView?.showContextMenu()
        } else {
            val availableDevice = connectedDevicesAdapter.getAvailableDeviceAtAbsolutePosition(position)
            if (availableDevice != null) {
                when (availableDevice.linkType.knownOrNull) {
                    MeasurementSource.LinkType.bluetooth -> pairDevice(availableDevice)
                    MeasurementSource.LinkType.oauth1, MeasurementSource.LinkType.oauth2 -> {
                        selectedDevice = availableDevice
                        clickedView?.showContextMenu()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Records the pressed item as the selection, whichever section it is in, then returns false,
     * leaving the long press unconsumed.
     */
    private val onLongClickDevice = RecyclerViewItemClickSupport.OnItemLongClickListener { _, position, _ ->
        connectedDevicesAdapter.getConnectedDeviceAtAbsolutePosition(position)?.let {
            selectedDevice = it
        }
        connectedDevicesAdapter.getAvailableDeviceAtAbsolutePosition(position)?.let {
            selectedDevice = it
        }

        false
    }

    override fun onTextInputDialogClosed(tag: String?, clickedButtonId: Int, text: String) {
        val selectedDevice = selectedDevice
        // Rename only applies to a Bluetooth device. Any other selection makes the callback do
        // nothing.
        if (selectedDevice !is BluetoothDevice) return

        when (tag) {
            DEVICE_RENAME_DIALOG_TAG -> {
                // Only the positive button renames. The entered text is passed on unchanged, even
                // when empty, since the dialog had no validator.
                if (clickedButtonId == DialogButtonId.Positive) {
                    renameDevice(selectedDevice, text)
                }
            }
        }
    }
}

/*
 * Shows nearby Bluetooth devices found by a bound BluetoothService that match a ScanFilter taken
 * from the launch intent, and pairs with the one the user confirms. onStart binds the service.
 * Once it connects and permissions are granted, scanning starts. onResume and onPause start and
 * stop the scan after that, and the isScanning flag keeps repeated calls harmless. Tapping a
 * device opens a confirmation dialog, and a positive answer leads to pairToDevice. The pairing
 * listener then either saves the device and finishes, or shows an error and scans again. The
 * title, instructions and filter survive recreation through the state delegates.
 */
package com.dranelio.pattern.activity.more

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.SerializableBundler
import com.dranelio.instancestatesaver.lateInitState
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.more.ScannedDevicesAdapter
import com.dranelio.pattern.bluetooth.BluetoothHelper
import com.dranelio.pattern.bluetooth.BluetoothService
import com.dranelio.pattern.bluetooth.BluetoothService.ScanFilter
import com.dranelio.pattern.bluetooth.DeviceImplementation.PairingListener
import com.dranelio.pattern.databinding.ActivityBluetoothScanningBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.DialogButtonId
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment
import com.dranelio.pattern.model.BluetoothDevice
import com.dranelio.pattern.view.NavView
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.getDefaultLogger
import javax.inject.Inject
import org.threeten.bp.Duration
import org.threeten.bp.Instant

class BluetoothScanningActivity : MoreChildActivity(),
        OnDialogClosedListener,
        StatefulInstance by statefulInstance() {
    /**
     * Set in onCreate before any view is touched, so getNavView must not be called earlier.
     */
    private lateinit var binding: ActivityBluetoothScanningBinding

    override fun getNavView(): NavView = binding.navView

    /**
     * Written from the intent on a fresh start and read back by restoreInstanceState after
     * recreation, so the title survives configuration changes.
     */
    private var titleText   : String?                   by nullableState()

    private var instructions: String?                   by nullableState()

    /**
     * A lateinit state, so it must be assigned in onCreate, either from the intent or by restoring
     * it, before startScan reads it.
     */
    private var scanFilter  : ScanFilter                by lateInitState(SerializableBundler(ScanFilter::class.java))

    val scannedDevicesAdapter = ScannedDevicesAdapter()

    @Inject
    lateinit var bluetoothHelper: BluetoothHelper

    private var bluetoothService: BluetoothService? = null
    /**
     * Tracks whether a bind is outstanding, so onStop unbinds at most once per onStart.
     */
    private var isServiceBindRequested: Boolean = false

    /**
     * Stays false until the permission callback finds Bluetooth enabled. Until then startScan
     * returns without doing anything.
     */
    var isAbleToScan: Boolean = false
    /**
     * While true, pairing error dialogs are held in pairingErrorDialog rather than shown.
     */
    private var isPaused: Boolean = false
    /**
     * Guards startScan and stopScan so a second start or stop in a row does nothing.
     */
    private var isScanning: Boolean = false
    /**
     * A pairing error dialog built while paused, waiting for onResume to show it.
     */
    private var pairingErrorDialog: DialogFragment? = null

    /**
     * Remembers the tapped device, because onDialogClosed receives only the tag and button id.
     */
    private var selectedDevice: BluetoothDevice? = null

    private val pairingListener: PairingListener = object : PairingListener {
        // Dismisses the progress dialog, saves the device through the helper and starts the
        // service before closing the screen. finish is skipped once the activity is destroyed.
        override fun onPairingCompleted(device: BluetoothDevice) {
            dismissPairingProgressDialog()

            bluetoothHelper.savePairedDevice(device)
            BluetoothService.startAndKeep(this@BluetoothScanningActivity)

            if (!isDestroyed) {
                finish()
            }
        }

        override fun onPairingFailed(
            device: BluetoothDevice,
            t: Throwable,
        ) {
            dismissPairingProgressDialog()

            getDefaultLogger()?.log(this@BluetoothScanningActivity, LogLevel.Error, "Could not pair to device", t)
            showPairingError(device)

            // pairToDevice stopped the scan, so a failed pairing resumes scanning and lets the
            // user pick again.
            startScan()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Application.instance.coreComponent.inject(this)

        binding = ActivityBluetoothScanningBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val intent = getIntent()

        // Extras are read only on a fresh start. A recreated activity restores its saved state
        // instead.
        if (savedInstanceState == null && intent != null) {
            titleText       = intent.getStringExtra(EXTRA_TITLE)
            instructions    = intent.getStringExtra(EXTRA_INSTRUCTIONS)

            // The typed overload is used only above TIRAMISU. TIRAMISU itself and older versions
            // use the deprecated cast.
            val filter = if (Build.VERSION.SDK_INT  > Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(EXTRA_SCAN_FILTER, ScanFilter::class.java)
            }
            else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(EXTRA_SCAN_FILTER) as? ScanFilter
            }

            // A missing or wrongly typed filter makes the activity fail at launch.
            scanFilter = filter
                    ?: throw IllegalArgumentException("BluetoothScanningActivity started without a scan filter")
        }
        else if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState)
        }

        title = titleText

        setUpRecyclerView()

        analyticsLogger.logOpenActivity(this)
    }

    override fun onStart() {
        super.onStart()

        // The flag is set before bindService, so onStop unbinds even if onServiceConnected has not
        // yet run.
        isServiceBindRequested = true
        bindService(
                Intent(this, BluetoothService::class.java),
                bluetoothServiceConnection,
                Context.BIND_AUTO_CREATE
        )
    }

    override fun onResume() {
        super.onResume()

        // Without Bluetooth LE no scan starts. Closing the dialog goes back.
        if (!bluetoothHelper.isBluetoothLeSupported(this)) {
            showBluetoothNotSupportedDialog()

            return
        }

        startScan()

        isPaused = false

        // Shows an error that arrived while the activity was paused.
        pairingErrorDialog?.also { showPairingErrorDialog(it) }
    }

    override fun onPause() {
        super.onPause()

        stopScan()

        isPaused = true
    }

    override fun onStop() {
        super.onStop()

        // The bind made in onStart is released here, whether or not it has connected.
        if (isServiceBindRequested) {
            unbindService(bluetoothServiceConnection)
            isServiceBindRequested = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        saveInstanceState(outState)
    }

    private fun setUpRecyclerView() {
        binding.deviceList.layoutManager = LinearLayoutManager(binding.deviceList.context)
        binding.deviceList.adapter = scannedDevicesAdapter
        binding.deviceList.addItemDecoration(
                DividerItemDecoration(binding.deviceList.context, DividerItemDecoration.VERTICAL)
        )

        // The clicked position is lowered by one before the lookup. A null result ignores the tap.
        RecyclerViewItemClickSupport.addTo(binding.deviceList)
                .setOnItemClickListener { _, i, _ ->
                    scannedDevicesAdapter.getDeviceAtAbsolutePosition(i - 1)?.also {
                        selectedDevice = it
                        showPairConfirmationDialog(it)
                    }
                }

        // An absent instructions extra becomes an empty string.
        scannedDevicesAdapter.instructions = instructions ?: ""
    }

    /**
     * Returns early when the service is not connected, scanning is not allowed, or a scan is
     * already running. It clears the list and begins a new scan with its own throttle map.
     */
    internal fun startScan() {
        val bluetoothService = bluetoothService ?: return

        if (!isAbleToScan || isScanning) {
            return
        }

        isScanning = true

        scannedDevicesAdapter.devices = emptyList()

        // Maps device address to the time that device was last added. Because the map is rebuilt
        // on each scan, every scan starts unthrottled.
        val lastDiscovery = mutableMapOf<String, Instant>()

        bluetoothService.startScan(
                scanFilter,
                object : BluetoothService.ScanListener {
                    override fun onDeviceDiscovered(device: BluetoothDevice) {
                        // Instant.MIN makes the first sighting of an address always pass the check
                        // below. For example, a device added at 0s is ignored at 2s, since 2s is
                        // not more than 3s, and added again at 3.5s. Ignored sightings do not move
                        // its timestamp, and exactly 3s does not pass.
                        val last = lastDiscovery[device.address] ?: Instant.MIN
                        val now = Instant.now()

                        val elapsed = Duration.between(last, now)

                        // Only re-add a device once the refresh interval has passed since it was last seen
                        if (elapsed > DISCOVERED_DEVICE_MIN_REFRESH_INTERVAL) {
                            scannedDevicesAdapter.addDevice(device)

                            lastDiscovery[device.address] = now
                        }
                    }

                    override fun onScanFailed(error: Throwable) {
                        this@BluetoothScanningActivity.onScanFailed(error)
                    }
                }
        )
    }

    /**
     * Does nothing when the service is not connected or no scan is running. Otherwise it clears
     * the list and stops the service scan.
     */
    private fun stopScan() {
        val bluetoothService = bluetoothService ?: return

        if (!isScanning) {
            return
        }

        isScanning = false

        scannedDevicesAdapter.devices = emptyList()

        bluetoothService.stopScan()
    }

    /**
     * Stops the scan before pairing begins. The pairing listener then either finishes or restarts
     * scanning.
     */
    private fun pairToDevice(device: BluetoothDevice) {
        stopScan()

        showPairingProgressDialog()

        bluetoothService?.pairToDevice(device, this, pairingListener)
    }

    /**
     * Logs the failure, empties the list and shows an alert that only appears while the activity
     * is active.
     */
    internal fun onScanFailed(throwable: Throwable) {
        getDefaultLogger()?.log(this, LogLevel.Error, "Bluetooth scan failed", throwable)

        scannedDevicesAdapter.devices = emptyList()

        showScanError()
    }

    private fun showBluetoothNotSupportedDialog() {
        DialogFragmentUtils.showAndListen(
                GenericDialogFragment.Builder().buildAlert(
                        context = this,
                        titleResourceId = R.string.bluetooth_not_supported_message
                ),
                listener = this,
                tag = TAG_BLUETOOTH_NOT_SUPPORTED_DIALOG
        )
    }

    private fun showScanError() {
        DialogFragmentUtils.showIfActive(
                dialog = GenericDialogFragment.Builder().buildAlert(
                        context = this,
                        titleResourceId = R.string.scan_error_message
                ),
                activity = this,
                tag = TAG_SCAN_ERROR_DIALOG
        )
    }

    private fun showPairConfirmationDialog(device: BluetoothDevice) {
        DialogFragmentUtils.showAndListen(
            dialog = GenericDialogFragment.Builder()
                .setTitle(this, R.string.pairing)
                .setMessage(
                    getString(
                        R.string.confirm_pair_format,
                        device.displayName.resolve(this),
                        device.address
                    )
                )
                .addPositiveButton(this, R.string.pair)
                .addCancelButton()
                .build(),
            listener = this,
            tag = TAG_PAIR_CONFIRMATION_DIALOG
        )
    }

    private fun showPairingProgressDialog() {
        DialogFragmentUtils.show(
                dialog  = ProgressDialogFragment.newInstance(this, R.string.pairing),
                activity = this,
                tag     = TAG_PAIRING_DIALOG
        )
    }

    /**
     * Dismisses the dialog only when the activity is active.
     */
    private fun dismissPairingProgressDialog() =
            DialogFragmentUtils.dismissDialogByTagIfActive(this, TAG_PAIRING_DIALOG)

    /**
     * Builds no dialog after the activity is destroyed. The title names the device.
     */
    private fun showPairingError(device: BluetoothDevice) {
        if (isDestroyed) {
            return
        }

        showPairingErrorDialog(dialog =
        GenericDialogFragment.Builder()
                .setTitle(getString(
                        R.string.pairing_error_title_format,
                        device.displayName.resolve(this)))
                .setMessage(this, R.string.pairing_error_message)
                .addOkButton()
                .build()
        )
    }

    /**
     * While paused, the dialog is stored so that onResume can show it later. Otherwise it is shown
     * at once and the stored reference is cleared.
     */
    private fun showPairingErrorDialog(dialog: DialogFragment) {
        if (isPaused) {
            pairingErrorDialog = dialog
        }
        else {
            DialogFragmentUtils.show(dialog, this, TAG_PAIR_ERROR_DIALOG)

            pairingErrorDialog = null
        }
    }

    /**
     * Any button on the not-supported dialog leaves the screen. Only the positive button on the
     * confirmation dialog starts pairing, and every other tag or button is ignored.
     */
    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        if (TAG_BLUETOOTH_NOT_SUPPORTED_DIALOG == tag) {
            onBackPressed()
        }
        else if (TAG_PAIR_CONFIRMATION_DIALOG == tag && clickedButtonId == DialogButtonId.Positive) {
            selectedDevice?.also { pairToDevice(it) }
        }
    }

    private val bluetoothServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(
                name: ComponentName,
                service: IBinder,
        ) {
            // The binder is cast to BluetoothService.LocalBinder to get the service instance.
            bluetoothService = (service as BluetoothService.LocalBinder).getService()

            if (bluetoothHelper.isBluetoothLeSupported(this@BluetoothScanningActivity)) {
                // The callback sets isAbleToScan from whether Bluetooth is enabled, then tries to
                // scan. If Bluetooth is off, startScan returns immediately.
                bluetoothService?.requestBluetoothPermissions(this@BluetoothScanningActivity) {
                    isAbleToScan = bluetoothHelper.isBluetoothEnabled(
                        this@BluetoothScanningActivity
                    )

                    startScan()
                }
            }
        }

        // Stops the scan while the service reference is still set, because stopScan needs it.
        override fun onServiceDisconnected(name: ComponentName) {
            stopScan()

            bluetoothService = null
        }
    }

    companion object {
        /**
         * Extra keys are prefixed with the class's qualified name.
         */
        private val EXTRA_TITLE = BluetoothScanningActivity::class.qualifiedName!! + ".EXTRA_TITLE"
        private val EXTRA_INSTRUCTIONS = BluetoothScanningActivity::class.qualifiedName!! + ".EXTRA_INSTRUCTIONS"
        private val EXTRA_SCAN_FILTER = BluetoothScanningActivity::class.qualifiedName!! + ".EXTRA_SCAN_FILTER"

        /**
         * The minimum gap before the same address is added to the list again.
         */
        internal val DISCOVERED_DEVICE_MIN_REFRESH_INTERVAL = Duration.ofSeconds(3)

        private const val TAG_BLUETOOTH_NOT_SUPPORTED_DIALOG = "BLUETOOTH_NOT_SUPPORTED_DIALOG_TAG"
        private const val TAG_PAIR_ERROR_DIALOG = "PAIR_ERROR_DIALOG_TAG"
        private const val TAG_PAIR_CONFIRMATION_DIALOG = "PAIR_CONFIRMATION_DIALOG_TAG"
        private const val TAG_PAIRING_DIALOG = "PAIRING_DIALOG_TAG"
        private const val TAG_SCAN_ERROR_DIALOG = "SCAN_ERROR_DIALOG_TAG"

        /**
         * Builds the intent that onCreate expects. Title and instructions may be null, but the
         * scan filter is required.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            title: String?,
            instructions: String?,
            scanFilter: ScanFilter,
        ): Intent {
            return Intent(context, BluetoothScanningActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_INSTRUCTIONS, instructions)
                putExtra(EXTRA_SCAN_FILTER, scanFilter)
            }
        }
    }
}

/*
 * Runs a foreground Android service that keeps paired Bluetooth Low Energy devices connected
 * through a SweetBlue BleManager. Bound clients use it to scan, pair, and read, write or observe
 * characteristics. Each device address maps to a Connection record holding its pairing state, a
 * BleDevice (absent for devices whose implementation manages its own connection) and weak
 * references to the pairing screen and listener. Start intents from the companion helpers reach
 * onStartCommand, which connects paired devices, forgets them or posts a low-battery message. A
 * per-device state listener then drives pairing, implementation setup and delayed reconnects, and
 * the service stops itself when Bluetooth is unsupported or no paired devices remain.
 */
package com.dranelio.pattern.bluetooth

import android.app.Activity
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.SystemClock

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.idevicesinc.sweetblue.BleDevice
import com.idevicesinc.sweetblue.BleDeviceConfig
import com.idevicesinc.sweetblue.BleDeviceState
import com.idevicesinc.sweetblue.BleManager
import com.idevicesinc.sweetblue.BleManagerState
import com.idevicesinc.sweetblue.BleNotify
import com.idevicesinc.sweetblue.BleRead
import com.idevicesinc.sweetblue.BleWrite
import com.idevicesinc.sweetblue.BondFilter
import com.idevicesinc.sweetblue.DeviceReconnectFilter
import com.idevicesinc.sweetblue.DiscoveryListener
import com.idevicesinc.sweetblue.ReconnectFilter
import com.idevicesinc.sweetblue.ScanFilter.Please
import com.idevicesinc.sweetblue.ScanOptions
import com.idevicesinc.sweetblue.utils.BleSetupHelper
import com.idevicesinc.sweetblue.utils.Interval
import com.idevicesinc.sweetblue.utils.State
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.StartActivity
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.model.BluetoothDevice
import com.dranelio.pattern.model.message.Message
import com.dranelio.pattern.persistence.updater.MessageUpdater
import com.dranelio.pattern.util.DateUtils

import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.log.LogLevel

import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.UUID

import javax.inject.Inject

import org.threeten.bp.Instant

/**
 * Maintains connections to paired Bluetooth devices.
 *
 * Uses an [BleManager].
 */
class BluetoothService : Service() {

    /**
     * Returned from onBind so clients in the same process can call the service's public methods
     * directly on the instance.
     */
    inner class LocalBinder : Binder() {
        fun getService() = this@BluetoothService
    }

    /**
     * Receives the devices found by startScan that the caller's ScanFilter accepted.
     */
    interface ScanListener {
        fun onDeviceDiscovered(device: BluetoothDevice)
        fun onScanFailed(error: Throwable)
    }

    /**
     * Decides from raw advertisement data whether a scanned device is supported; a non-null
     * DeviceIdentifier means a match and is stored on the resulting BluetoothDevice. startScan
     * evaluates it twice per device: once so SweetBlue drops non-matches, and once in the
     * discovery listener to build the device.
     */
    fun interface ScanFilter : Serializable {
        fun matches(
            manufacturerId: Int?,
            manufacturerData: ByteArray?,
            scanRecord: ByteArray?,
            advertisedServices: Set<UUID>?
        ): DeviceIdentifier?
    }

    @Inject lateinit var messageUpdater: MessageUpdater
    @Inject lateinit var analyticsLogger: AnalyticsLogger
    @Inject lateinit var bluetoothHelper: BluetoothHelper
    /**
     * Null when the platform offers no Bluetooth manager; onCreate then stops the service without
     * assigning bleManager.
     */
    @Inject var possibleBleManager: BleManager? = null
    private val binder: IBinder = LocalBinder()

    /**
     * Assigned in onCreate only when possibleBleManager is non-null; as a lateinit property, any
     * read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var bleManager: BleManager
    /**
     * Makes repeated ACTION_CONNECT_PAIRED_DEVICES intents connect paired devices only once per
     * service instance; the Bluetooth-on broadcast calls connectPairedDevices without checking it.
     */
    private var started = false
    /**
     * The filter handed to the most recent scan, kept so stopScan can stop the scan registered
     * with that filter; stopScan clears it after use.
     */
    private var currentScanFilter: com.idevicesinc.sweetblue.ScanFilter? = null

    /**
     * Per-address record combining the app's device model, its pairing state and, for
     * SweetBlue-managed devices, the BleDevice. bluetoothDevice is a var because notifyLowBattery
     * replaces it with an updated copy.
     */
    private class Connection(var bluetoothDevice: BluetoothDevice, var state: Connection.State) {
        var bleDevice: BleDevice? = null
        /**
         * Both references are weak so a pairing screen closed mid-pairing is not kept alive; once
         * either has cleared, pairing is skipped and finishPairing returns without changing the
         * state.
         */
        var pairingActivity: WeakReference<AppCompatActivity>? = null
        var pairingListener: WeakReference<DeviceImplementation.PairingListener>? = null
        val isConnected
            get() = bleDevice?.`is`(BleDeviceState.CONNECTED) == true

        /**
         * Produces tags such as "BluetoothService/" followed by the resolved display name, so log
         * lines from different devices can be told apart.
         */
        fun getLogTag(context: Context) =
            BluetoothService::class.simpleName!! + "/" +
                    bluetoothDevice.displayName.resolve(context)

        /**
         * connectionForBluetoothDevice picks Paired or NotPaired from the stored paired list;
         * pairToDevice sets PairRequested; finishPairing moves to Paired on success or NotPaired
         * on failure; forgetPairedDevice sets NotPaired.
         */
        enum class State {
            NotPaired, PairRequested, Paired
        }
    }

    /**
     * Filter for the reconnect scans: an advertisement is acknowledged only when its address
     * belongs to a Paired connection that is not connected, and it carries that device's own
     * config so the BleDevice is set up like one made by connectToDevice. The lambda reads
     * connections, declared below, only while a scan runs, after construction has finished.
     */
    private val reconnectScanFilter =
            com.idevicesinc.sweetblue.ScanFilter { e ->
                val connection = connections[e.macAddress()]
                if (connection != null && connection.state == Connection.State.Paired && !connection.isConnected) {
                    Please.acknowledge(newDeviceConfig(connection.bluetoothDevice))
                } else {
                    Please.ignore()
                }
            }

    // Connections keyed by device address.
    private val connections = mutableMapOf<String, Connection>()

    /**
     * Enters the foreground before anything else, because a service launched with
     * startForegroundService must call startForeground promptly, even when it then stops itself
     * for lack of Bluetooth.
     */
    override fun onCreate() {
        super.onCreate()
        setAsForeground()
        // Injection has to come before the possibleBleManager read below.
        Application.instance.coreComponent.inject(this)
        val injectedBleManager = possibleBleManager
        if (injectedBleManager == null) {
            defaultLogger?.log(this, LogLevel.Debug, "Device does not support Bluetooth, stopping", null)
            stopSelf()
            return
        }
        bleManager = injectedBleManager
        // Registered only once a BleManager exists, so turning the adapter back on reconnects
        // paired devices.
        registerReceiver(bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        defaultLogger?.log(this, LogLevel.Debug, "Service created", null)
    }

    override fun onDestroy() {
        super.onDestroy()
        defaultLogger?.log(this, LogLevel.Debug, "Service destroyed", null)
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which is the case when onCreate stopped early without a BleManager.
        try {
            unregisterReceiver(bluetoothStateReceiver)
        } catch (e: IllegalArgumentException) {
            // OK
        }
    }

    override fun onBind(intent: Intent?) = binder

    /**
     * Every start intent re-posts the foreground notification. Actions with no branch below,
     * including ACTION_START_AND_KEEP, only keep the service running in the foreground.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        setAsForeground()
        when (intent?.action) {
            ACTION_CONNECT_PAIRED_DEVICES -> {
                if (!started) {
                    started = true
                    connectPairedDevices()
                }
            }
            ACTION_FORGET_ALL_PAIRED_DEVICES -> {
                forgetAllPairedDevices()
            }
            ACTION_NOTIFY_LOW_BATTERY -> {
                intent?.getStringExtra(EXTRA_ADDRESS)?.let {
                    notifyLowBattery(it)
                }
            }
        }
        // START_STICKY has the system recreate the service after it is killed; the intent passed
        // then is null, so no action branch runs.
        return START_STICKY
    }

    /**
     * Reacts only to the adapter reaching STATE_ON; other transitions, and a missing extra (which
     * defaults to ERROR), are ignored.
     */
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED &&
                    intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR
                    ) == BluetoothAdapter.STATE_ON
            ) {
                defaultLogger?.log(this@BluetoothService, LogLevel.Debug, "Bluetooth is now on, connecting paired devices", null)
                connectPairedDevices()
            }
        }
    }

    /**
     * Builds a minimum-priority notification that opens StartActivity when tapped; FLAG_IMMUTABLE
     * keeps the receiving app from altering the PendingIntent.
     */
    private fun setAsForeground() {
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, StartActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        val notification =
            NotificationCompat.Builder(
                this,
                Application.NotificationChannelId.Service.id
            )
                .setSmallIcon(R.drawable.pattern_notif)
                .setContentText(getString(R.string.monitoring_connected_devices))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build()
        // Every call uses the same id, so the one notification is updated rather than a new one
        // added.
        startForeground(FOREGROUND_NOTIFICATION_ID, notification);
    }

    /**
     * With background true the scan runs periodically with 5-second and 60-second intervals at
     * normal priority; otherwise it runs without end at high priority until stopScan. Either way
     * only devices accepted by reconnectScanFilter reach the listener.
     */
    private fun scanForPairedDevices(background: Boolean) {
        val scanOptions = ScanOptions()
        if (background) {
            scanOptions.scanPeriodically(Interval.secs(5.0), Interval.secs(60.0))
            scanOptions.asHighPriority(false)
        } else {
            scanOptions.scanFor(Interval.INFINITE)
            scanOptions.asHighPriority(true)
        }
        scanOptions.withScanFilter(reconnectScanFilter)
        // Recorded so stopScan can stop this scan by its filter.
        currentScanFilter = reconnectScanFilter
        // This listener does not connect; it stores the discovered BleDevice on the connection.
        // Comparing isConnected to false also rules out a missing connection, since null == false
        // is false.
        scanOptions.withDiscoveryListener {
            if (it.was(DiscoveryListener.LifeCycle.DISCOVERED) ||
                it.was(DiscoveryListener.LifeCycle.REDISCOVERED)) {
                val device = it.device()
                val connection = connections[it.macAddress()]
                if (connection?.isConnected == false &&
                    !connection.bluetoothDevice.implementation.managesOwnConnection) {
                    defaultLogger?.log(this, LogLevel.Info, "Found device during background scan: " + device.macAddress, null)
                    connection.bleDevice = device
                }
            }
        }
        bleManager.startScan(scanOptions);
    }

    /**
     * Connects every stored paired device, then runs a high-priority scan for 10 seconds before
     * switching to the periodic background scan. With no paired devices the service stops instead.
     */
    private fun connectPairedDevices() {
        val devices = bluetoothHelper.fetchPairedDevices()
        if (devices.isEmpty()) {
            defaultLogger?.log(this, LogLevel.Info, "No paired devices, stopping", null)
            stopSelf()
            return
        }
        devices.forEach(::connectToDevice)

        // Scan for previously paired devices.
        if (devices.isNotEmpty() && bleManager.isScanningReady) {
            // When isScanningReady is false neither scan starts, and only the connect calls made
            // above apply.
            defaultLogger?.log(this, LogLevel.Info, "Starting initial scan for paired devices", null)
            scanForPairedDevices(false)

            // After 10 seconds, switch to the periodic background scan.
            Handler(mainLooper).postDelayed({
                defaultLogger?.log(this, LogLevel.Info, "Starting periodic scan for paired devices", null)
                // The foreground scan is stopped first because scanForPairedDevices starts another
                // scan and overwrites currentScanFilter.
                stopScan()
                scanForPairedDevices(true)
            }, 10000)
        }
    }

    /**
     * Forgets every device in the stored paired list, then stops the service whether or not any
     * were found.
     */
    private fun forgetAllPairedDevices() {
        bluetoothHelper.fetchPairedDevices().forEach(::forgetPairedDevice)
        defaultLogger?.log(this, LogLevel.Info, "All paired devices forgotten, stopping", null)
        stopSelf()
    }

    /**
     * Posts at most one low-battery alert per device per calendar day, using the
     * lastLowBatteryNotification saved on the device record. A device never notified before falls
     * back to Instant.MIN, a date far in the past. Addresses with no Connection in this service
     * instance are only logged.
     */
    fun notifyLowBattery(address: String) {
        val connection = connections[address]
        if (connection == null) {
            defaultLogger?.log(this, LogLevel.Info, "No connection for address $address during low battery warning", null)
            return
        }
        val bluetoothDevice = connection.bluetoothDevice
        val sentAt = Instant.now()
        val lastNotification = bluetoothDevice.lastLowBatteryNotification ?: Instant.MIN
        if (!DateUtils.sameDay(lastNotification, sentAt)) {
            val deviceName = bluetoothDevice.displayName.resolve(this)
            val text =
                String.format(getString(R.string.connected_device_low_battery_body), deviceName)
            messageUpdater.postLocalMessage(text, Message.Category.alert, null, true)

            // The copy goes onto the connection and through savePairedDevice, so later checks read
            // the new timestamp.
            connection.bluetoothDevice = bluetoothDevice.copy(lastLowBatteryNotification = sentAt)
            bluetoothHelper.savePairedDevice(connection.bluetoothDevice)
        }
    }

    /**
     * Runs SweetBlue's setup helper against the given activity; completion runs from its callback,
     * and the helper's result is not passed on to it.
     */
    fun requestBluetoothPermissions(activity: Activity, completion: (() -> Unit)?) {
        BleSetupHelper.runEnabler(bleManager, activity) {
            completion?.invoke()
        }
    }

    /**
     * Starts a discovery scan driven by the caller's filter, first stopping any scan already
     * running, including a reconnect scan.
     */
    fun startScan(scanFilter: ScanFilter, scanListener: ScanListener) {
        stopScan()
        analyticsLogger.logEvent(AnalyticsLogger.EventKey.BluetoothScanStart)
        // ignoreIf(true) drops the advertisement, so a null identifier excludes the device before
        // it reaches the listener.
        currentScanFilter = com.idevicesinc.sweetblue.ScanFilter { e ->
            val advertisedServices = e.advertisedServices()?.toSet()
            Please.ignoreIf(scanFilter.matches(
                e.manufacturerId(),
                e.manufacturerData(),
                e.scanRecord(),
                advertisedServices
            ) == null)
        }
        val listener = { it: DiscoveryListener.DiscoveryEvent ->
            if (it.was(DiscoveryListener.LifeCycle.DISCOVERED) ||
                it.was(DiscoveryListener.LifeCycle.REDISCOVERED)) {
                val device = it.device()
                val advertisedServices = device.advertisedServices?.toSet()
                val identifier = scanFilter.matches(
                    device.manufacturerId,
                    device.manufacturerData,
                    device.scanRecord,
                    advertisedServices
                )
                if (identifier != null) {
                    // Devices that advertise no name are shown by their MAC address.
                    val displayName = device.name_native ?: device.macAddress
                    // Signal strength is passed as a fraction of a percentage, e.g. 75% becomes
                    // 0.75.
                    scanListener.onDeviceDiscovered(
                        BluetoothDevice(
                            address = device.macAddress,
                            identifier = identifier,
                            name = displayName,
                            userDefinedName = null,
                            status = BluetoothDevice.Status(
                                device.rssiPercent.toFraction(),
                                null
                            )
                        )
                    )
                }
            }
        }
        val scanOptions = ScanOptions()
            .asHighPriority(true)
            .scanFor(Interval.INFINITE)
            .withScanFilter(currentScanFilter)
            .withDiscoveryListener(listener)

        bleManager.startScan(scanOptions)
    }

    /**
     * Returns early when nothing is scanning. A recorded filter stops only the scan registered
     * with it and is then cleared; with none recorded, all scanning stops.
     */
    fun stopScan() {
        if (!bleManager.isScanning) {
            return
        }
        currentScanFilter?.let {
            bleManager.stopScan(it)
            currentScanFilter = null
        } ?: run {
            bleManager.stopScan()
        }
    }

    /**
     * Refreshes each stored paired device through the same listener; SweetBlue-managed devices
     * that are not connected and initialized fail at once through onStatusRefreshFailed.
     */
    fun refreshDeviceStatus(statusRefreshListener: DeviceImplementation.StatusRefreshListener) {
        bluetoothHelper.fetchPairedDevices().forEach { device ->
            refreshDeviceStatus(device, statusRefreshListener)
        }
    }

    /**
     * Marks the connection as PairRequested and connects; pairing is performed once the
     * connection is initialized.
     */
    fun pairToDevice(
        device: BluetoothDevice,
        pairingActivity: AppCompatActivity,
        pairingListener: DeviceImplementation.PairingListener
    ) {
        analyticsLogger.logEvent(AnalyticsLogger.EventKey.BluetoothPairingStarted, device)
        // For devices that manage their own connection, connectToDevice pairs first and connects
        // only once pairing completes.
        connectionForBluetoothDevice(device).also { connection ->
            connection.state = Connection.State.PairRequested
            connection.pairingActivity = WeakReference(pairingActivity)
            connection.pairingListener = WeakReference(pairingListener)
            connectToDevice(connection)
        }
    }

    /**
     * The implementation's onForgot runs before the SweetBlue device is disconnected, unbonded,
     * undiscovered and cleared, and the map entry is dropped. If no connection existed yet, one is
     * created first, so teardown still runs on a fresh BleDevice. The service stops once the
     * stored paired list is empty.
     */
    fun forgetPairedDevice(device: BluetoothDevice) {
        analyticsLogger.logEvent(AnalyticsLogger.EventKey.BluetoothForgetDevice, device)
        device.implementation.onForgot(this, device)
        val connection = connectionForBluetoothDevice(device)
        connection.state = Connection.State.NotPaired
        connection.bleDevice?.run {
            disconnect()
            unbond()
            undiscover()
            clearAllData()
        }
        connections.remove(connection.bluetoothDevice.address)

        if (bluetoothHelper.fetchPairedDevices().isEmpty()) {
            defaultLogger?.log(this, LogLevel.Info, "All paired devices forgotten, stopping", null)
            stopSelf()
        }
    }

    /**
     * Enables notifications on the characteristic and passes each decoded value to the listener.
     * Decode errors are only logged and do not reach the listener, unlike in readCharacteristic.
     * Throws IllegalArgumentException for self-managed devices, the only connections without a
     * BleDevice.
     */
    fun <C> startObservingCharacteristic(
        device: BluetoothDevice,
        characteristic: ObservableCharacteristic<C>,
        listener: ObservableCharacteristic.Listener<C>?
    ) {
        val connection = connectionForBluetoothDevice(device)
        val logTag = connection.getLogTag(this)
        val bleDevice = connection.bleDevice
            ?: throw IllegalArgumentException("Not supported for devices that manage their own connections")

        val bleNotify = BleNotify(characteristic.uuid)
        bleNotify.setNotificationListener {
            Log.d(logTag, "Notification event: $it")
            if (it.wasSuccess()) {
                try {
                    val value = characteristic.decode(it.data())
                    listener?.onValueRead(value)
                } catch (e: Throwable) {
                    Log.e(logTag, "Could not decode notification data", e)
                }
            } else {
                listener?.onObservationFailed(Exception("Unsuccessful notification event $it"))
            }
        }
        bleDevice.enableNotify(bleNotify)
    }

    /**
     * A new BleNotify with the same characteristic UUID identifies the notification to disable;
     * the listener set when observing began is not referenced here.
     */
    fun <C : Any> stopObservingCharacteristic(
        device: BluetoothDevice,
        characteristic: ObservableCharacteristic<C>
    ) {
        val connection = connectionForBluetoothDevice(device)
        val bleDevice = connection.bleDevice
            ?: throw IllegalArgumentException("Not supported for devices that manage their own connections")

        bleDevice.disableNotify(BleNotify(characteristic.uuid))
    }

    /**
     * Throws IllegalArgumentException for self-managed devices. The listener hears once per read:
     * a decoded value, or onReadFailed for a decode error or an unsuccessful event.
     */
    fun <C : Any> readCharacteristic(
        device: BluetoothDevice,
        characteristic: ReadableCharacteristic<C>,
        listener: ReadableCharacteristic.Listener<C>?
    ) {
        val connection = connectionForBluetoothDevice(device)
        val logTag = connection.getLogTag(this)
        val bleDevice = connection.bleDevice
            ?: throw IllegalArgumentException("Not supported for devices that manage their own connections")

        val bleRead = BleRead(characteristic.uuid)
        bleRead.setReadWriteListener {
            Log.d(logTag, "Read event: $it")
            // Events that succeed but are not reads are ignored.
            if (it.wasSuccess() && it.isRead) {
                try {
                    val value = characteristic.decode(it.data())
                    listener?.onValueRead(value)
                } catch (e: Throwable) {
                    Log.e(logTag, "Could not decode read data", e)
                    listener?.onReadFailed(e)
                }
            } else if (!it.wasSuccess()) {
                listener?.onReadFailed(Exception("Unsuccessful read event $it"))
            }
        }
        bleDevice.read(bleRead)
    }

    /**
     * Throws IllegalArgumentException for self-managed devices. Encoding happens before any
     * Bluetooth work; if it throws, onWriteFailed receives that exception and nothing is written.
     */
    fun <C : Any> writeCharacteristic(
        device: BluetoothDevice,
        characteristic: WritableCharacteristic<C>,
        value: C,
        listener: WritableCharacteristic.Listener?
    ) {
        val connection = connectionForBluetoothDevice(device)
        val logTag = connection.getLogTag(this)
        val bleDevice = connection.bleDevice
            ?: throw IllegalArgumentException("Not supported for devices that manage their own connections")

        val bytes = try {
            characteristic.encode(value)
        } catch (e: Throwable) {
            Log.e(logTag, "Could not encode value for writing", e)
            listener?.onWriteFailed(e)
            return
        }

        val bleWrite = BleWrite(characteristic.uuid)
        bleWrite.setBytes(bytes)
        bleWrite.setReadWriteListener {
            Log.d(logTag, "Write event: $it")
            // Successful events that are not writes are ignored, so only write results reach the
            // listener.
            if (it.wasSuccess() && it.isWrite) {
                listener?.onWriteSucceeded()
            } else if (!it.wasSuccess()) {
                listener?.onWriteFailed(Exception("Unsuccessful write event $it"))
            }
        }
        bleDevice.write(bleWrite)
    }

    private fun connectToDevice(device: BluetoothDevice) {
        connectToDevice(connectionForBluetoothDevice(device))
    }

    /**
     * Self-managed devices are handed to their implementation, after pairing when a pair request
     * is pending. Others get a BleDevice whose state listener decides, once the target state is
     * reached, whether to pair, initialize the implementation or disconnect.
     */
    private fun connectToDevice(connection: Connection) {
        val logTag = connection.getLogTag(this)
        Log.d(logTag, "Requested connection")
        val device = connection.bluetoothDevice
        val implementation = device.implementation

        if (implementation.managesOwnConnection) {
            if (connection.state == Connection.State.PairRequested) {
                pairManagesOwnConnectionDevice(connection, implementation) {
                    implementation.connect(this, device)
                }
            } else {
                implementation.connect(this, device)
            }
        } else {
            // Normally already set by connectionForBluetoothDevice; a BleDevice is created here
            // only if the connection has none.
            var bleDevice = connection.bleDevice
            if (bleDevice == null) {
                bleDevice = bleManager.newDevice(device.address, newDeviceConfig(device))
                connection.bleDevice = bleDevice
            }

            // The target state is BONDED for implementations that need bonding, INITIALIZED
            // otherwise.
            val state = if (implementation.requiresBonding) {
                BleDeviceState.BONDED
            } else {
                BleDeviceState.INITIALIZED
            }

            // The first branch fires when the target state is entered, or when CONNECTED is
            // entered while the target state is held both before and after the change. For
            // example, a bonded device that reconnects stays BONDED, so its reconnect still leads
            // to initialization.
            bleDevice.setListener_State { e ->
                Log.d(logTag, "New state: $e")
                if (e.didEnter(state) ||
                   (e.didEnter(BleDeviceState.CONNECTED) && isCurrentlyIn(e, state))) {
                    Log.d(logTag, "Connection initialized, pair state is: ${connection.state}")
                    when (connection.state) {
                        Connection.State.PairRequested -> pairAfterConnectionInitialized(connection, implementation)
                        Connection.State.Paired -> {
                            Log.d(logTag, "Invoking service implementation connection procedure")
                            analyticsLogger.logEvent(AnalyticsLogger.EventKey.BluetoothDeviceInitialized, connection.bluetoothDevice)
                            implementation.onConnectionInitialized(this, device)
                        }
                        Connection.State.NotPaired -> {
                            Log.d(logTag, "Device is no longer paired, disconnecting")
                            bleDevice.disconnect()
                        }
                    }
                } else if (e.didEnter(BleDeviceState.DISCONNECTED) &&
                    connection.state == Connection.State.PairRequested) {
                    Log.d(logTag, "Device disconnected while pairing was in progress")
                    // finishPairing reports the error and removes the connection before the link
                    // is dropped.
                    finishPairing (
                        connection = connection,
                        error = IllegalStateException("Device disconnected while pairing was in progress")
                    )
                    bleDevice.disconnect()
                } else if (e.didEnter(BleDeviceState.DISCONNECTED) &&
                    connection.state == Connection.State.Paired &&
                    implementation.shouldMaintainConnection) {
                    reconnectAfterScan(logTag, device, connection)
                }
            }

            // SweetBlue's own reconnection is turned off: failed connects are not retried and lost
            // connections stop retrying. Reconnection is left to reconnectAfterScan and the
            // reconnect scans.
            bleDevice.setListener_Reconnect(object : DeviceReconnectFilter {
                override fun onConnectFailed(event: DeviceReconnectFilter.ConnectFailEvent) = ReconnectFilter.ConnectFailPlease.doNotRetry()
                override fun onConnectionLost(event: ReconnectFilter.ConnectionLostEvent) = ReconnectFilter.ConnectionLostPlease.stopRetrying()
            })

            bleDevice.connect()
        }
    }

    /**
     * Turns the implementation's reconnectionDelay into an absolute uptime deadline, e.g. uptime
     * 50,000 ms with a 3,000 ms delay gives 53,000.
     */
    private fun reconnectAfterScan(logTag: String, device: BluetoothDevice, connection: Connection) {
        reconnectAfterScan(
            logTag,
            connection,
            SystemClock.uptimeMillis() + device.implementation.reconnectionDelay
        )
    }

    /**
     * While the manager is scanning, rechecks every 1000 ms without moving the deadline. With no
     * scan running, posts the connect for the deadline, and a Handler runs it at once if the
     * deadline has passed. The connect is skipped if the device stopped being Paired in the
     * meantime.
     */
    private fun reconnectAfterScan(logTag: String, connection: Connection, reconnectAt: Long) {
        if (bleManager.`is`(BleManagerState.SCANNING)) {
            Log.i(logTag, "Deferring reconnect for 1000 ms because of active scan")
            Handler(mainLooper).postDelayed({
                reconnectAfterScan(logTag, connection, reconnectAt)
            }, 1000)
        } else {
            Log.i(logTag, "No active scan, reconnecting in ${reconnectAt - SystemClock.uptimeMillis()} ms")
            Handler(mainLooper).postAtTime({
                if (connection.state == Connection.State.Paired) {
                    connection.bleDevice?.connect()
                }
            }, reconnectAt)
        }
    }

    /**
     * SweetBlue-managed devices must be both CONNECTED and INITIALIZED. A missing BleDevice counts
     * as not connected, since null != true. Self-managed devices go straight to the
     * implementation.
     */
    private fun refreshDeviceStatus(
        device: BluetoothDevice,
        statusRefreshListener: DeviceImplementation.StatusRefreshListener
    ) {
        val connection = connectionForBluetoothDevice(device)
        val implementation = device.implementation

        if (!implementation.managesOwnConnection) {
            val bleDevice = connection.bleDevice
            if (bleDevice?.isAll(
                    BleDeviceState.CONNECTED,
                    BleDeviceState.INITIALIZED
                ) != true
            ) {
                val error = IllegalStateException("Device not connected")
                statusRefreshListener.onStatusRefreshFailed(device, error)
                return
            }
        }

        implementation.refreshStatus(this, device, statusRefreshListener)
    }

    /**
     * Wraps the caller's listener so finishPairing updates the state first, and onPairingCompleted
     * (the connect call) runs only on success. If the pairing screen or listener is gone, pairing
     * is skipped and the state stays PairRequested.
     */
    private fun pairManagesOwnConnectionDevice(
        connection: Connection,
        implementation: DeviceImplementation,
        onPairingCompleted: (() -> Unit)
    ) {
        val logTag = connection.getLogTag(this)
        val pairingActivity = connection.pairingActivity?.get()
        val pairingListener = connection.pairingListener?.get()
        if (pairingActivity != null && pairingListener != null) {
            val wrappedListener = object : DeviceImplementation.PairingListener {
                override fun onPairingCompleted(device: BluetoothDevice) {
                    finishPairing(connection = connection, error = null)
                    onPairingCompleted.invoke()
                }

                override fun onPairingFailed(device: BluetoothDevice, error: Throwable) {
                    finishPairing(connection = connection, error = error)
                }
            }
            Log.d(logTag, "Invoking service implementation pairing")
            implementation.performPairing(
                this,
                connection.bluetoothDevice,
                pairingActivity,
                wrappedListener
            )
        } else {
            Log.d(
                logTag, "Could not complete pairing. " +
                        "pairingActivity = $pairingActivity, pairingListener = $pairingListener"
            )
        }
    }

    /**
     * Runs once a SweetBlue-managed device reaches its target state during a pair request. On
     * success the implementation either keeps the link and initializes it, or the link is dropped
     * and, for devices that should stay connected, connectToDevice is retried after
     * reconnectionDelay. By then the state is Paired, so the state listener initializes the
     * device.
     */
    private fun pairAfterConnectionInitialized(
        connection: Connection,
        implementation: DeviceImplementation
    ) {
        val logTag = connection.getLogTag(this)
        val pairingActivity = connection.pairingActivity?.get()
        val pairingListener = connection.pairingListener?.get()
        if (pairingActivity != null && pairingListener != null) {
            val wrappedListener = object : DeviceImplementation.PairingListener {
                override fun onPairingCompleted(device: BluetoothDevice) {
                    finishPairing(connection = connection, error = null)
                    if (implementation.shouldMaintainConnectionAfterPairing) {
                        Log.d(
                            logTag,
                            "shouldMaintainConnectionAfterPairing == true, " +
                                    "invoking service implementation connection procedure"
                        )
                        implementation.onConnectionInitialized(
                            this@BluetoothService,
                            connection.bluetoothDevice
                        )
                    } else {
                        Log.d(logTag, "shouldMaintainConnectionAfterPairing == false, disconnecting")
                        connection.bleDevice?.disconnect()
                        if (implementation.shouldMaintainConnection) {
                            Handler(mainLooper).postDelayed({
                                connectToDevice(connection)
                            }, implementation.reconnectionDelay)
                        }
                    }
                }

                override fun onPairingFailed(device: BluetoothDevice, error: Throwable) {
                    finishPairing(connection = connection, error = error)
                }
            }
            Log.d(logTag, "Invoking service implementation pairing")
            implementation.performPairing(
                this,
                connection.bluetoothDevice,
                pairingActivity,
                wrappedListener
            )
        } else {
            Log.d(
                logTag, "Could not complete pairing. " +
                        "pairingActivity = $pairingActivity, pairingListener = $pairingListener"
            )
        }
    }

    /**
     * Reports the result only while both weak references resolve; otherwise the state is left
     * unchanged. Success marks the connection Paired before notifying the listener. Failure marks
     * it NotPaired and drops it from the map, so a later call builds a fresh Connection from the
     * stored paired list.
     */
    private fun finishPairing(connection: Connection, error: Throwable?) {
        val device = connection.bluetoothDevice
        val pairingActivity = connection.pairingActivity?.get()
        val pairingListener = connection.pairingListener?.get()
        if (pairingActivity == null || pairingListener == null) {
            return
        }
        if (error == null) {
            connection.state = Connection.State.Paired
            pairingListener.onPairingCompleted(device)
            analyticsLogger.logEvent(AnalyticsLogger.EventKey.BluetoothPairingComplete, connection.bluetoothDevice)
        } else {
            connection.state = Connection.State.NotPaired
            connections.remove(device.address)
            pairingListener.onPairingFailed(device, error)
            analyticsLogger.logEvent(AnalyticsLogger.EventKey.BluetoothPairingFailed, connection.bluetoothDevice)
        }
    }

    /**
     * Returns the existing connection for the address or creates one, which is Paired only if the
     * stored list contains an equal device. SweetBlue-managed devices get their BleDevice here, so
     * a null BleDevice elsewhere means a self-managed device.
     */
    private fun connectionForBluetoothDevice(device: BluetoothDevice): Connection {
        return connections[device.address] ?: run {
            val state = if (bluetoothHelper.fetchPairedDevices().contains(device)) {
                Connection.State.Paired
            } else {
                Connection.State.NotPaired
            }
            val connection = Connection(device, state)
            connections[device.address] = connection
            if (!device.implementation.managesOwnConnection) {
                connection.bleDevice = bleManager.newDevice(device.address, newDeviceConfig(device))
            }
            connection
        }
    }

    /**
     * Builds SweetBlue settings for each implementation: auto-connect as the implementation asks,
     * tracking of every device state, no automatic notify re-enabling, no library reconnect filter
     * and a forced bond dialog. A service discovery delay applies only when positive. Bonding
     * devices bond over LE once CONNECTED is entered, unless phoneHasBondingIssues returns true.
     */
    private fun newDeviceConfig(device: BluetoothDevice): BleDeviceConfig {
        val implementation = device.implementation
        val config = BleDeviceConfig()
        config.alwaysUseAutoConnect = implementation.shouldUseAutoConnect
        config.defaultDeviceStates = BleDeviceState.VALUES()
        config.autoEnableNotifiesOnReconnect = false
        config.reconnectFilter = null
        config.forceBondDialog = true

        val serviceDiscoveryDelay = implementation.serviceDiscoveryDelay
        if (serviceDiscoveryDelay > 0) {
            config.serviceDiscoveryDelay = Interval.millis(serviceDiscoveryDelay)
        }

        if (implementation.requiresBonding) {
            config.useLeTransportForBonding = true
            config.bondFilter = object : BleDeviceConfig.DefaultBondFilter() {
                override fun onEvent(e: BondFilter.StateChangeEvent) =
                    if (phoneHasBondingIssues()) {
                        BondFilter.Please.doNothing()
                    } else {
                        BondFilter.Please.bondIf(e.didEnter(BleDeviceState.CONNECTED))
                    }
            }
        }

        return config
    }

    /**
     * True when the state's bit is set both before and after the change, meaning the device stayed
     * in that state across it.
     */
    private fun <S : State> isCurrentlyIn(changeEvent: State.ChangeEvent<S>, state: S): Boolean {
        return state.overlaps(changeEvent.oldStateBits()) && state.overlaps(changeEvent.newStateBits())
    }

    /**
     * Each helper sends one action to the service through startForegroundService. Action and extra
     * names are prefixed with the class's qualified name.
     */
    companion object {
        /**
         * Matches no branch in onStartCommand, so it only starts the service and keeps it in the
         * foreground.
         */
        private val ACTION_START_AND_KEEP = BluetoothService::class.qualifiedName!! + ".ACTION_START_AND_KEEP"
        private val ACTION_CONNECT_PAIRED_DEVICES = BluetoothService::class.qualifiedName!! + ".ACTION_CONNECT_PAIRED_DEVICES"
        private val ACTION_FORGET_ALL_PAIRED_DEVICES = BluetoothService::class.qualifiedName!! + ".ACTION_FORGET_ALL_PAIRED_DEVICES"
        private val ACTION_NOTIFY_LOW_BATTERY = BluetoothService::class.qualifiedName!! + ".ACTION_NOTIFY_LOW_BATTERY"
        private val EXTRA_ADDRESS = BluetoothService::class.qualifiedName!! + ".EXTRA_ADDRESS"

        fun startAndKeep(context: Context) {
            val intent = Intent(context, BluetoothService::class.java)
            intent.action = ACTION_START_AND_KEEP
            ContextCompat.startForegroundService(context, intent)
        }

        fun connectPairedDevices(context: Context) {
            val intent = Intent(context, BluetoothService::class.java)
            intent.action = ACTION_CONNECT_PAIRED_DEVICES
            ContextCompat.startForegroundService(context, intent)
        }

        fun forgetAllPairedDevices(context: Context) {
            val intent = Intent(context, BluetoothService::class.java)
            intent.action = ACTION_FORGET_ALL_PAIRED_DEVICES
            ContextCompat.startForegroundService(context, intent)
        }

        /**
         * The address travels as an extra; onStartCommand does nothing if the extra is missing.
         */
        fun notifyLowBattery(context: Context, address: String) {
            val intent = Intent(context, BluetoothService::class.java)
            intent.action = ACTION_NOTIFY_LOW_BATTERY
            intent.putExtra(EXTRA_ADDRESS, address)
            ContextCompat.startForegroundService(context, intent)
        }

        /**
         * Shared by every startForeground call so they all update a single notification.
         */
        private const val FOREGROUND_NOTIFICATION_ID = 72

    }

}

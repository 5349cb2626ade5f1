/*
 * Turns Android service binding into a callback: on connect it unwraps the local binder into
 * service and notifies its owner, and on disconnect it clears service.
 */
package com.dranelio.pattern.bluetooth

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class BluetoothServiceConnection(private val onFirstConnection: (BluetoothServiceConnection) -> Unit) : ServiceConnection {

    var service: BluetoothService? = null
        private set

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // A binder of any other type leaves service null, but the callback below still runs.
        this.service = (service as? BluetoothService.LocalBinder)?.getService()
        onFirstConnection(this)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        service = null
    }
}

/*
 * Suspends until the Bluetooth service binds and then returns the connection in a Result. If the
 * bind request throws, the coroutine resumes with that exception instead.
 */
package com.dranelio.pattern.bluetooth

import android.content.Context
import android.content.Intent
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal suspend fun BluetoothServiceLauncher.bind(
    context: Context
): Result<BluetoothServiceConnection> = suspendCoroutine { continuation ->
    val intent = Intent(context, BluetoothService::class.java)
    val connection = BluetoothServiceConnection { continuation.resume(Result.success(it)) }
    runCatching {
        bindService(context, intent, connection)
    }.onFailure {
        continuation.resumeWithException(it)
    }
}

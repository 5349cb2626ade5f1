/*
 * Ends the app's own process, or throws an exception to crash it on demand.
 */
package com.dranelio.pattern.feature.debugger

import androidx.lifecycle.ViewModel

class KillViewModel : ViewModel() {
  fun kill() {
    android.os.Process.killProcess(android.os.Process.myPid())
  }

  fun forceCrash() {
    throw IllegalStateException("Forced crash")
  }
}

/*
 * Shows the in-app debugger screen edge-to-edge and gives it a back callback that finishes this
 * activity.
 */
package com.dranelio.pattern.feature.debugger

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.remember
import com.dranelio.pattern.extension.setEdgeToEdgeContent

class InAppDebuggerActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setEdgeToEdgeContent {
      // Keying remember to the activity reuses one lambda instance across recompositions.
      val onBack = remember(this) {
        { finish() }
      }
      InAppDebuggerScreen(onBack)
    }
  }
}

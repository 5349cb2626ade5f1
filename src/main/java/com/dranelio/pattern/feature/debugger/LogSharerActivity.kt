/*
 * Shares the log through a new LogViewModel, then finishes at once without showing any screen.
 */
package com.dranelio.pattern.feature.debugger

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class LogSharerActivity : AppCompatActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		LogViewModel().share(this)
		finish()
	}
}

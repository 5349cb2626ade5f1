package com.dranelio.pattern.activity.taskcompletion

import android.view.Menu
import android.view.MenuItem
import com.dranelio.pattern.R

/**
 * A task screen with a cancel action in the action bar. Cancelling finishes the activity without
 * updating the task unless a subclass overrides [onCancel].
 */
abstract class CancellableTaskCompletionActivity : TaskCompletionActivity() {

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_cancel, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_cancel) {
            onCancel()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    open fun onCancel() {
        finish()
    }
}

package com.dranelio.pattern.activity

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.dranelio.pattern.R

/**
 * Shows a cancel action in the action bar. Cancelling finishes the activity unless a subclass
 * overrides [onCancel].
 */
abstract class CancellableActivity : AppCompatActivity() {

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

package com.dranelio.pattern.activity.feeding

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.ui.unit.dp
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.more.MoreChildActivity
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.databinding.ActivityComposeMoreChildBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.model.feeding.UserFeeding
import com.dranelio.pattern.view.NavView

class FeedingListActivity : MoreChildActivity() {

    internal val viewModel: FeedingListViewModel by viewModels()
    /**
     * Registered as a property so it exists before the activity starts. Any result other than
     * RESULT_OK clears the flag, so a cancelled add shows no help.
     */
    private val newFeedingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        newlyAddedFeeding = result.resultCode == RESULT_OK
    }

    private lateinit var binding: ActivityComposeMoreChildBinding

    private var newlyAddedFeeding = false

    override fun getNavView(): NavView = binding.navView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityComposeMoreChildBinding.inflate(layoutInflater)
        setUpInterface()

        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()

        // Reloaded on every resume so changes made in the edit screen show up.
        viewModel.loadFeedings()
        showHelpForNewlyAddedFeedingIfNeeded()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.menu_add_new, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add) {
            viewFeeding(UserFeeding.initial())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpInterface() {
        // The action bar is flattened and its former elevation, or 0 without an action bar, is
        // handed to the screen.
        val originalElevation = supportActionBar?.let {
            val elevation = it.elevation
            it.elevation = 0f
            elevation
        } ?: 0f

        binding.composeView.apply {
            setContent {
                PatternTheme {
                    FeedingListScreen(viewModel, originalElevation.dp) {
                        viewFeeding(it)
                    }
                }
            }
        }
    }

    internal fun viewFeeding(feeding: UserFeeding) {
        val intent = FeedingEditActivity.newIntent(
            context = this,
            userFeeding = feeding,
            isFeedingTypeEditable = feeding.status.matches(UserFeeding.Status.active)
        )

        // An empty href marks a feeding not yet saved. Only that case is launched for a result,
        // which drives the help dialog.
        if (feeding.href.isEmpty()) {
            // This feeding is new, view modally
            newFeedingLauncher.launch(intent)
        }
        else {
            startActivityWithNavViewSliding(intent)
        }
    }

    private fun showHelpForNewlyAddedFeedingIfNeeded() {
        if (!newlyAddedFeeding)  {
            return
        }

        DialogFragmentUtils.show(GenericDialogFragment.Builder()
            .setTitle(this, R.string.added_feeding_dialog_title)
            .setMessage(this, R.string.added_feeding_dialog_message)
            .addOkButton()
            .build(),
            this,
            ADDED_FEEDING_DIALOG_TAG
        )

        // Cleared after showing so the help dialog appears once per added feeding, not on every
        // later resume.
        newlyAddedFeeding = false
    }

    companion object {
        private const val ADDED_FEEDING_DIALOG_TAG = "ADDED_FEEDING_DIALOG_TAG"
    }

}

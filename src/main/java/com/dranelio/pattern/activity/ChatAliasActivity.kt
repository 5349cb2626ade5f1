/*
 * Shows a ChatAliasFragment on a screen with an up arrow. Callers build the launch intent with
 * newIntent, which stores two boolean flags under keys made from this class's qualified name.
 * onCreate reads the flags back and passes them to ChatAliasFragment.newInstance. Injection must
 * run before the analytics logger is used.
 */
package com.dranelio.pattern.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.fragment.ChatAliasFragment
import javax.inject.Inject

class ChatAliasActivity : AppCompatActivity() {

    /**
     * Filled in by coreComponent.inject in onCreate; reading it earlier throws, since it is
     * lateinit.
     */
    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before logOpenActivity below, which reads the injected logger.
        Application.instance.coreComponent.inject(this)
        setContentView(R.layout.activity_chat_alias)
        analyticsLogger.logOpenActivity(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra reads as false, so a bare intent gives (false, false), the same as a
        // null intent.
        val (creatingProfile, requiresExplanation) = if (intent != null) {
            intent.getBooleanExtra(EXTRA_CREATING_PROFILE, false) to intent.getBooleanExtra(EXTRA_REQUIRES_EXPLANATION, false)
        } else {
            false to false
        }

        val chatAliasFragment = ChatAliasFragment.newInstance(creatingProfile, requiresExplanation)
        supportFragmentManager.beginTransaction().apply {
            add(R.id.content, chatAliasFragment, "ChatAliasFragment")
            commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // The up arrow enabled above behaves like the back button.
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * The class-name prefix keeps these keys apart from other extras; qualifiedName is
         * nullable, hence the !!.
         */
        private val EXTRA_CREATING_PROFILE = "${ChatAliasActivity::class.qualifiedName!!}.EXTRA_CREATING_PROFILE"
        private val EXTRA_REQUIRES_EXPLANATION = "${ChatAliasActivity::class.qualifiedName!!}.EXTRA_REQUIRES_EXPLANATION"

        /**
         * Lets Java code call ChatAliasActivity.newIntent without going through Companion.
         */
        @JvmStatic
        fun newIntent(context: Context, creatingProfile: Boolean, requiresExplanation: Boolean) =
                Intent(context, ChatAliasActivity::class.java).apply {
                    putExtra(EXTRA_CREATING_PROFILE, creatingProfile)
                    putExtra(EXTRA_REQUIRES_EXPLANATION, requiresExplanation)
                }
    }
}

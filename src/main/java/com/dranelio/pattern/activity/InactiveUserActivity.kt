/*
 * Shows the inactive-user screen inside the app theme and wires its log-out button to the shared
 * logout controller; the group logo comes from the current session's invite code.
 */
package com.dranelio.pattern.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.dranelio.pattern.Application
import com.dranelio.pattern.auth.SessionHolder
import com.dranelio.pattern.auth.SharedLogoutController
import com.dranelio.pattern.compose.theme.PatternTheme
import javax.inject.Inject

class InactiveUserActivity : AppCompatActivity() {

    @Inject lateinit var sessionHolder: SessionHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before setContent, because the content reads the lateinit
        // sessionHolder and would throw if it were still unset.
        Application
            .getInstance()
            .coreComponent
            .inject(this)

        setContent {
            PatternTheme {
                val currentSessionHolder = sessionHolder
                // Any null link in the invite code chain gives a null logo path, which the screen
                // accepts.
                val horizontalLogo = currentSessionHolder.inviteCode?.groupLink?.horizontalLogo

                InactiveUserScreen(
                    logoPath = horizontalLogo,
                    onLogOutClick = {
                        SharedLogoutController
                            .getInstance()
                            .performLogout(
                                this,
                                false,
                                true
                            )
                    }
                )
            }
        }
    }
}

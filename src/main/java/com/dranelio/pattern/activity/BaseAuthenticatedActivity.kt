package com.dranelio.pattern.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the tab screens, which are only reached with a started session. The first of them
 * resumed in a session asks for the notification permission (NotificationPermissionLifecycleListener).
 */
abstract class BaseAuthenticatedActivity : AppCompatActivity()

/*
 * Places HomeFragment in the container on a first creation only, then, going by the saved
 * settings, opens the server screen, fetches an instance id or asks for the PIN. A deep link
 * carried by the starting intent is opened at creation, and again whenever a new intent reaches
 * the running activity.
 */
package com.dalrinex.base

import android.content.Intent
import android.os.Bundle
import com.dalrinex.base.content.loaders.ContentLoader
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.QueueItemError
import com.dalrinex.base.home.HomeFragment
import com.dalrinex.base.instance.runnables.InstanceIDRunnable
import com.dalrinex.base.login.queue.QueueItemLoginPin
import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.messaging.objects.FCMMessage
import com.dalrinex.base.server.queue.QueueItemServer
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.enums.StringSetting

/**
 * The launcher: the home list, with the server screen over it until a server is saved; opens a
 * notification's link
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // A recreated activity gets its fragments back from the saved state, so the setup below
        // runs only on a first creation and nothing is added twice.
        if (savedInstanceState != null) return

        supportFragmentManager.beginTransaction().replace(R.id.flContainer, HomeFragment()).commit()
        if (StringSetting.SERVER.value.isEmpty()) {
            // An instance id is fetched only when a server is saved and no id is stored yet.
            processActionQueue(QueueItemServer(allowConnection = false, showResult = true))
        } else if (StringSetting.INSTANCE_ID.value.isEmpty()) {
            InstanceIDRunnable().execute(null)
        }
        // This check does not depend on the branch above, so the PIN prompt can come on top of the
        // server screen.
        if (BoolSetting.USE_PIN.value && AuthorizationStore.hasStoredUser()) {
            processActionQueue(QueueItemLoginPin(false))
        }
        openLink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openLink(intent)
    }

    private fun openLink(intent: Intent) {
        val link = intent.getStringExtra(FCMMessage.INTENT_DEEP_LINK)
        // Only the error callback acts, by sending the error through the action queue; the other
        // two callbacks ignore their results.
        if (!link.isNullOrEmpty()) ContentLoader(link, this).execute({ _, _ -> }, { _, _ -> }, { _, action -> processActionQueue(QueueItemError(action.error)) })
    }
}

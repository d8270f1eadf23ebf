package com.dalrinex.base

import android.os.Bundle
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.home.HomeFragment
import com.dalrinex.base.instance.runnables.InstanceIDRunnable
import com.dalrinex.base.login.queue.QueueItemLoginPin
import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.server.queue.QueueItemServer
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.enums.StringSetting

/**
 * The launcher: the home list, with the server screen over it until a server is saved
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState != null) return

        supportFragmentManager.beginTransaction().replace(R.id.flContainer, HomeFragment()).commit()
        if (StringSetting.SERVER.value.isEmpty()) {
            processActionQueue(QueueItemServer(allowConnection = false, showResult = true))
        } else if (StringSetting.INSTANCE_ID.value.isEmpty()) {
            InstanceIDRunnable().execute(null)
        }
        if (BoolSetting.USE_PIN.value && AuthorizationStore.hasStoredUser()) {
            processActionQueue(QueueItemLoginPin(false))
        }
    }
}

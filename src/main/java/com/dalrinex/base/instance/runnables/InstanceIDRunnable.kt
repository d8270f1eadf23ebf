/*
 * Requests an instance ID from the server and stores the one it returns. onBeginProcess queues a
 * single INSTANCE_ID request whose "data" form value is a MobileMessage wrapping a fresh random
 * UUID. When that action finishes, onActionComplete parses the JSON reply and saves its data as
 * the INSTANCE_ID string setting.
 */
package com.dalrinex.base.instance.runnables

import com.dalrinex.base.core.ErrorCode
import com.dalrinex.base.core.Request
import com.dalrinex.base.core.loaders.LoaderAction
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.core.message.MobileMessage
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import java.util.UUID

class InstanceIDRunnable : LoaderRunnable() {

    override fun onActionComplete(loaderAction: LoaderAction): Boolean {
        // A failed action or a non-JSON body gets its error code replaced with NO_DATA before
        // returning false.
        return if (loaderAction.hasNoError() && loaderAction.isContentJSON) {
            val message = MobileMessage.createFromContent(loaderAction.contentString)
            if (message.hasError()) {
                loaderAction.error = message.error
                false
            }
            else {
                //-- Set up the new instanceID that we are running against
                val data: String = message.data
                // An empty payload fails without setting an error, leaving the stored INSTANCE_ID
                // unchanged.
                if (data.isEmpty())
                    false
                else {
                    SettingsStore.setString(StringSetting.INSTANCE_ID, data)
                    true
                }
            }
        } else {
            loaderAction.error = ErrorCode.NO_DATA.code
            false
        }
    }

    override fun onBeginProcess(): Boolean {
        //-- Add the Instance ID Request action to the loader
        val loaderAction = LoaderAction (Request.INSTANCE_ID)
        // A new UUID is generated on every process run.
        val uuid = UUID.randomUUID().toString()
        val message = MobileMessage.create(uuid)
        loaderAction.addFormValue("data", message)
        addAction(loaderAction)
        return true
        }

    override fun onEndProcess() {}
}

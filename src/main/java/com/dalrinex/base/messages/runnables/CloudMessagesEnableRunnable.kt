/*
 * Sends the mode and push key to the server in one request. FCMService uses mode 2 with each new
 * token when push notifications are on.
 */
package com.dalrinex.base.messages.runnables

import com.dalrinex.base.core.Request
import com.dalrinex.base.core.loaders.LoaderAction
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.core.message.MobileMessage

/**
 * Registers (mode 2) or removes (mode 3) the device's push notification key at the server
 */
class CloudMessagesEnableRunnable(mode: Int, key: String) : LoaderRunnable() {

    init {
        setActionGroup(Request.CLOUD_MESSAGES_ENABLE.group)
        val loaderAction = LoaderAction(Request.CLOUD_MESSAGES_ENABLE)
        loaderAction.addFormValue("data", MobileMessage.create(mode, key))
        addAction(loaderAction)
    }

    override fun onBeginProcess(): Boolean = true

    /**
     * Success only needs the server to return message data. Its content is not read.
     */
    override fun onActionComplete(loaderAction: LoaderAction): Boolean = loaderAction.messageData != null

    override fun onEndProcess() {}
}

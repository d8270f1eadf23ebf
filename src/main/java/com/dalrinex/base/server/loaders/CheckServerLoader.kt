package com.dalrinex.base.server.loaders

import com.dalrinex.base.core.loaders.InlineLoader
import com.dalrinex.base.core.message.MobileMessage
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore

/**
 * Asks the typed server whether it answers; only then is it saved as the server
 */
class CheckServerLoader(override val server: String) : InlineLoader() {

    init {
        val action = Action(Endpoint.TOUCHPOINT, "/MobileAPIv2/CheckServer", true)
        action.form["data"] = MobileMessage.create(server)
        actions.add(action)
    }

    override fun onActionComplete(action: Action) {
        // Only an answer with message data saves the server; otherwise the previous one stays.
        if (action.messageData() != null) {
            SettingsStore.setString(StringSetting.SERVER, server)
        }
    }
}

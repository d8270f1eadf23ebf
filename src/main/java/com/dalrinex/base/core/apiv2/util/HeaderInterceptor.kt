/*
 * Adds authorization, JSON content type, instance id, a fixed build string, device type and
 * notification id headers to every request before passing it down the OkHttp chain.
 */
package com.dalrinex.base.core.apiv2.util

import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends, so headers with these names that the request already carries are kept
        // and sent twice.
        val newRequest = chain.request().newBuilder()
            .addHeader("Authorization", AuthorizationStore.header)
            .addHeader("Content-Type", "application/json")
            .addHeader("InstanceId", SettingsStore[StringSetting.INSTANCE_ID])
            .addHeader("build", "2022.2.4")
            .addHeader("deviceType", "2")
            .addHeader("notificationId", SettingsStore[StringSetting.PUSH_NOTIFICATION_ID] ?: "")
            .build()
        return chain.proceed(newRequest)
    }

}

/*
 * Adds the same six headers as HeaderInterceptor (authorization, JSON content type, instance id,
 * fixed build string, device type and notification id) before passing the request on.
 */
package com.dalrinex.base.core.apiv2.util

import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Class that intercepts requests and adds the required headers.
 */
class HeaderInterceptorNoPeopleID : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // A missing push notification id is sent as an empty header value rather than leaving the
        // header out.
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

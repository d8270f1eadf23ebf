package com.dalrinex.base.core.apiv2.util

import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Class that intercepts requests and adds the required headers.
 */
class HeaderInterceptorNoPeopleID : Interceptor {

    /**
     * Sends the same headers as HeaderInterceptor, including Authorization.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var newRequest: Request
        val requestBuilder = request.newBuilder()
        // Headers are appended, not replaced, so any existing header with the same name is kept
        // alongside this one.
        val authorizedBuilder = requestBuilder.addHeader("Authorization", AuthorizationStore.header)
        val contentTypeBuilder = authorizedBuilder.addHeader("Content-Type", "application/json")
        val instanceIdBuilder = contentTypeBuilder.addHeader("InstanceId", SettingsStore[StringSetting.INSTANCE_ID])
        val buildBuilder = instanceIdBuilder.addHeader("build", "2022.2.4")
        val deviceBuilder = buildBuilder.addHeader("deviceType", "2")
        // When no push notification id is stored, an empty string is sent so the header is always
        // present.
        val notificationBuilder = deviceBuilder.addHeader("notificationId", SettingsStore[StringSetting.PUSH_NOTIFICATION_ID] ?: "")
        newRequest = notificationBuilder.build()
        return chain.proceed(newRequest)
    }
}

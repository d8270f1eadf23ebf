package com.dalrinex.base.core.apiv2.util

import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Interceptor for calls that need the instance id alone.
 */
class HeaderInterceptorInstanceIDOnly : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest: Request
        val requestBuilder = request.newBuilder()
        // Only the instance id is added; no Authorization or Content-Type header is set here.
        val instanceIdBuilder = requestBuilder.addHeader("InstanceId", SettingsStore[StringSetting.INSTANCE_ID])
        newRequest = instanceIdBuilder.build()
        return chain.proceed(newRequest)
    }

}

/*
 * Adds only the instance id header, read from the settings store on each request, then passes the
 * rebuilt request down the OkHttp chain.
 */
package com.dalrinex.base.core.apiv2.util

import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptorInstanceIDOnly : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
            .addHeader("InstanceId", SettingsStore[StringSetting.INSTANCE_ID])
            .build()
        return chain.proceed(newRequest)
    }

}

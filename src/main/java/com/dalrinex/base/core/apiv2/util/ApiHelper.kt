/*
 * Builds a new OkHttpClient with the caller's interceptor for each call. It posts the body as Gson
 * JSON to the saved server's base address plus path and enqueues the call, so the network work
 * runs off the main thread. Both outcomes are posted to the main looper before the listener hears
 * them.
 */
package com.dalrinex.base.core.apiv2.util

import android.os.Handler
import android.os.Looper
import com.dalrinex.base.core.Request
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Posts a JSON body to the saved server with the headers of the given interceptor
 */
object ApiHelper {
    fun post(path: String, body: Any, interceptor: Interceptor, listener: ApiListener) {
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
        val request = okhttp3.Request.Builder()
            .url(Request.getBaseURL(SettingsStore[StringSetting.SERVER]) + path)
            .post(GsonHelper.create().toJson(body).toRequestBody("application/json".toMediaType()))
            .build()
        val main = Handler(Looper.getMainLooper())
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { listener.onAPIFailed() }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read in full and closed on OkHttp's thread; a missing body becomes
                // an empty string.
                val content = response.use { it.body?.string().orEmpty() }
                // A status outside the success range reports failure, and its body is dropped.
                main.post { if (response.isSuccessful) listener.onAPISuccess(content) else listener.onAPIFailed() }
            }
        })
    }
}

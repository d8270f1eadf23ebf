/*
 * Keeps the instance and its resources in the companion for static access. The settings are loaded
 * from the "Preference" shared preferences before Common.initialize runs.
 */
package com.dalrinex.base.core.application

import android.app.Application
import android.content.Context
import android.content.res.Resources
import com.dalrinex.base.core.Common
import com.dalrinex.base.settings.stores.SettingsStore

/**
 * The application: loads the saved settings, then the app wide configuration
 */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // getContext and appResources throw until this line has run, since both are lateinit.
        instance = this
        appResources = resources
        SettingsStore.load(getSharedPreferences("Preference", Context.MODE_PRIVATE))
        Common.initialize()
    }

    companion object {
        private lateinit var instance: BaseApplication

        lateinit var appResources: Resources

        @JvmStatic
        fun getContext(): Context = instance
    }
}

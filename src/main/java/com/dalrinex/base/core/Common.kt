/*
 * Host and URL strings, resolved color ints and a rebranded flag live as static companion state.
 * Every field starts with a placeholder or zero, and initialize() overwrites them from the
 * application's resources. Code such as views reading Common.colorPrimary therefore sees real
 * values only after initialize() has run. The two read-only properties at the end expose the
 * stored production and deep link URLs without letting outside code reassign them.
 */
package com.dalrinex.base.core

import com.dalrinex.base.R
import com.dalrinex.base.core.application.BaseApplication

/**
 * General access to common resources and app wide configuration
 */
@Suppress("MemberVisibilityCanBePrivate", "CanBeParameter", "UNUSED_EXPRESSION", "ConstantConditionIf")
class Common {
    companion object {
        /**
        * Touchpoint debug URL
        */
        private var urlDebug : String = "app.portal.example"
        /**
         * Touchpoint production URL
         */
        private var urlProduction : String = "app.portal.example"
        /**
         * Touchpoint rebranded host, returned if used
         */
        var rebrandedHost : String = "demohost"
            /**
             * Public to read but assignable only inside the companion, which in the shown code
             * means initialize().
             */
            private set
        /**
         * Custom deep link url
         */
        private var urlDeepLink : String = "demohost.app.deeplink.example"

        @JvmField var colorPrimary: Int = 0
        @JvmField var colorSecondary: Int = 0
        @JvmField var colorHighlight: Int = 0
        @JvmField var colorLightGray: Int = 0
        @JvmField var colorGray: Int = 0
        @JvmField var colorHint: Int = 0
        @JvmField var colorWatermark: Int = 0
        @JvmField var colorRed: Int = 0
        @JvmField var colorGreen: Int = 0
        @JvmField var colorBlack: Int = 0
        @JvmField var colorWhite: Int = 0
        @JvmField var colorAvailabilityMorning: Int = 0
        @JvmField var colorAvailabilityEvening: Int = 0
        @JvmField var colorAvailabilityAfternoon: Int = 0

        @JvmField var colorLightPink: Int = 0
        @JvmField var colorLightBlue: Int = 0
        @JvmField var colorOrange: Int = 0
        @JvmField var colorDarkRed: Int = 0
        @JvmField var colorDivider: Int = 0

        /**
         * Stays false until initialize() reads the boolean resource.
         */
        @JvmField var rebranded: Boolean = false

        /**
         * Initializes from the application resource values
         */
        fun initialize() {
            // Resources.getString, getColor and getBoolean throw NotFoundException for a missing
            // id, so one absent resource stops initialization partway and leaves every later field
            // at its default.
            val resources = BaseApplication.appResources

            //url values
            urlDebug = resources.getString(R.string.url_debug)
            urlProduction = resources.getString(R.string.url_production)
            rebrandedHost = resources.getString(R.string.rebranded_host)
            urlDeepLink = resources.getString(R.string.deep_link)

            //app colors
            colorPrimary = resources.getColor(R.color.primary)
            colorSecondary = resources.getColor(R.color.secondary)
            colorHighlight = resources.getColor(R.color.highlight)
            colorLightGray = resources.getColor(R.color.light_gray)
            colorGray = resources.getColor(R.color.gray)
            colorHint = resources.getColor(R.color.hint)
            colorWatermark = resources.getColor(R.color.watermark)
            colorRed = resources.getColor(R.color.red)
            colorGreen = resources.getColor(R.color.green)
            colorBlack = resources.getColor(R.color.black)

            colorLightPink = resources.getColor(R.color.light_pink)
            colorLightBlue = resources.getColor(R.color.light_blue)

            //misc colors
            colorDivider = resources.getColor(R.color.divider)
            colorDarkRed = resources.getColor(R.color.dark_red)
            colorOrange = resources.getColor(R.color.orange)
            colorWhite = resources.getColor(R.color.white)
            colorAvailabilityMorning = resources.getColor(R.color.morning)
            colorAvailabilityAfternoon = resources.getColor(R.color.afternoon)
            colorAvailabilityEvening = resources.getColor(R.color.evening)

            //rebranded
            rebranded = resources.getBoolean(R.bool.rebranded)
        }

        /**
         * Returns the production base URL for the app
         */
        val baseURL : String
            get() {
                // There is no build or debug check here: the result is always the stored
                // production URL.
                return urlProduction
            }

        /**
         * Returns the deep link url
         */
        val URLDeepLink : String
            get() {
                // Before initialize() runs, this returns the placeholder default.
                return urlDeepLink
            }
    }
}

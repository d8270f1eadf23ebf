/*
 * Asks the platform FingerprintManager, through the application context, whether fingerprint
 * hardware is present.
 */
package com.dalrinex.base.core.fingerprint

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import com.dalrinex.base.core.application.BaseApplication

object FingerprintHelper {
    /**
     * True when the device has fingerprint hardware
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isFingerprintCompatible(): Boolean {
        // When the service is unavailable, the safe cast yields null and the result is false.
        val manager = BaseApplication.getContext().getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager
        return manager?.isHardwareDetected ?: false
    }
}

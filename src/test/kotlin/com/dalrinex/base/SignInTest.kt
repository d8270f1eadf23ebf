/*
 * Drives the app's sign-in screens and checks two things: the rendered screen text, and what ends
 * up in AuthorizationStore and SettingsStore. Each test first calls connect(). It then signs in
 * with a right or wrong password, opens the account pages from the sign-in screen, or goes through
 * PIN setup and PIN entry after a simulated restart. A page is identified by the title its
 * rendering starts with, such as "== Set Up PIN ==".
 */
package com.dalrinex.base

import com.dalrinex.base.core.Request
import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SignInTest : AppTestBase() {

    @Test
    fun rightPasswordSignsInThenFirstLoginSetsUpThePin() {
        connect()
        signIn("ann", "ann-pass")
        // A first sign-in leads to PIN setup before the main page. The PIN typed there is saved as
        // StringSetting.PIN, and FIRST_LOGIN is cleared.
        assertTrue(app.screen().startsWith("== Set Up PIN =="))
        app.type("etPin", "2468")
        app.click("bPinAccept")
        assertTrue(app.screen().startsWith("== Congregation =="))
        assertEquals("2468", SettingsStore[StringSetting.PIN])
        assertFalse(BoolSetting.FIRST_LOGIN.value)
        app.click("Settings")
        // The settings page lists the signed-in user as name and username, with their rights on
        // the following line.
        assertTrue(app.screen().contains("Ann Miller (ann)\n  Access, Edit"))
    }

    @Test
    fun wrongPasswordShowsTheFailureAndEmptiesThePassword() {
        connect()
        signIn("ann", "wrong")
        val screen = app.screen()
        // The screen is passed as the failure message, so a failing run prints the whole
        // rendering. "etPassword=\n" means the password field was emptied.
        assertTrue(screen, screen.contains("Sign in failed.") && screen.contains("etPassword=\n"))
        assertFalse(AuthorizationStore.hasUser())
    }

    @Test
    fun createAccountAndForgotPasswordOpenTheServersPages() {
        connect()
        app.click("Sign In")
        app.click("tvSignInWithUP")
        app.click("bCreateAccount")
        // An opened link appears on the screen as a VIEW line followed by the address that
        // Request.getPath gives.
        assertTrue(app.screen().contains("VIEW " + Request.getPath(Request.PROFILE_CREATE)))
        app.click("bForgotPassword")
        assertTrue(app.screen().contains("VIEW " + Request.getPath(Request.FORGOT_PASSWORD)))
    }

    @Test
    fun pinLoginAsksForSignInAndPinThenForThePinAtRestart() {
        connect()
        app.click("Settings")
        app.click("PIN Login")
        // Turning PIN Login on while signed out first asks for a sign-in.
        assertTrue(app.screen().startsWith("== Sign In =="))
        app.type("etUsername", "ben")
        app.type("etPassword", "ben-pass")
        app.click("bLogin")
        app.type("etPin", "1357")
        app.click("bPinAccept")
        // The stored-user setting is saved before clear() and written back after it, so only the
        // stored user remains, as after a restart.
        val stored = SettingsStore[StringSetting.AUTHORIZED_USER]
        AuthorizationStore.clear()
        SettingsStore.setString(StringSetting.AUTHORIZED_USER, stored)
        // Restarting with a stored user but no signed-in user shows PIN entry. A wrong PIN leaves
        // nobody signed in, and the right one signs the stored user in.
        app.start()
        assertTrue(app.screen().startsWith("== Enter PIN =="))
        app.type("etPin", "0000")
        app.click("bPinAccept")
        assertTrue(app.screen().contains("That PIN is not correct."))
        assertFalse(AuthorizationStore.hasUser())
        app.type("etPin", "1357")
        app.click("bPinAccept")
        assertEquals("Ben Carter", AuthorizationStore.getAuthorizedUser().getUserName())
    }

    @Test
    fun turningPinOffSignsOutAndTurnsFingerprintOff() {
        // Both settings are on before connecting, so sign-in leads to the PIN step and fingerprint
        // has something to turn off.
        SettingsStore[BoolSetting.USE_PIN] = true
        SettingsStore[BoolSetting.USE_FINGERPRINT] = true
        connect()
        signIn("ann", "ann-pass")
        app.type("etPin", "1234")
        app.click("bPinAccept")
        app.click("Settings")
        app.click("PIN Login")
        // Turning PIN off removes both the current and the stored user, and also sets the raw
        // fingerprint flag to false.
        assertFalse(AuthorizationStore.hasUser() || AuthorizationStore.hasStoredUser())
        assertFalse(SettingsStore.booleanMap[BoolSetting.USE_FINGERPRINT.key] as Boolean)
        assertFalse(app.screen().contains("Ann Miller"))
    }
}

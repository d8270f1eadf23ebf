/*
 * Robolectric tests of quick sign-in from the welcome screen. They cover requesting a code by
 * phone or email, entering it, picking a person the code covers, and the failure paths. The stub
 * records the last code it issued, and verify types that code by default. Each code belongs to the
 * instance it was requested for, so a code issued to another instance is refused here.
 */
package com.dalrinex.base

import com.dalrinex.base.core.Request
import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.settings.enums.BoolSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class QuickSignInTest : AppTestBase() {

    /**
     * Types the value into the given field and taps the send button that the phone and email
     * screens share.
     */
    private fun send(field: String, value: String) {
        app.type(field, value)
        app.click("bQuickSignIn")
    }

    /**
     * Defaults to the stub's last issued code and returns the screen after submitting.
     */
    private fun verify(code: String = stub.quickSignIn.lastCode): String {
        app.type("etCode", code)
        app.click("bVerify")
        return app.screen()
    }

    private fun assertShows(vararg texts: String) {
        val screen = app.screen()
        texts.forEach { assertTrue(screen, screen.contains(it)) }
    }

    @Test
    fun aKnownPhoneTypedWithFormattingGetsACodeListingItsPeopleAndATapSignsIn() {
        connect().click("Sign In")
        // Formatting characters are accepted, and the confirmation repeats the number as it was
        // typed.
        send("etPhoneNumber", "(202) 555-0143")
        assertShows("== Enter Code ==", "A code was sent by SMS to (202) 555-0143.")
        val screen = verify()
        // The code covers two people, each shown as name over username, and tapping one signs in
        // as that person.
        assertTrue(screen, screen.contains("Ann Miller\n  ann\n  Ben Carter\n  ben"))
        app.click("Ben Carter")
        app.click("Settings")
        assertShows("Ben Carter (ben)\n  Access")
    }

    @Test
    fun anUnknownPhoneOffersEmailCreateAccountAndReturnHome() {
        connect().click("Sign In")
        send("etPhoneNumber", "2025550199")
        // An unknown number gets a not-found dialog whose buttons lead to email sign-in, account
        // creation in a browser, or home. Return Home also sets the quick sign-in requested flag.
        assertShows("Record Not Found", "No one was found with that phone number.")
        app.click("Sign in with email")
        assertShows("== Sign in with email ==")
        app.back()
        send("etPhoneNumber", "2025550199")
        app.click("Create Account")
        assertShows("VIEW " + Request.getPath(Request.PROFILE_CREATE))
        send("etPhoneNumber", "2025550199")
        app.click("Return Home")
        assertTrue(app.screen().startsWith("== Congregation =="))
        assertTrue(BoolSetting.QUICK_SIGN_IN_REQUESTED.value)
    }

    @Test
    fun aKnownEmailGoesThroughTheCodeScreenAndAnUnknownOneWarns() {
        connect().click("Sign In")
        app.click("tvSignInWithEmail")
        send("etEmail", "nobody@example.org")
        assertShows("toast: No one was found with that email address.")
        send("etEmail", "ann@example.org")
        val screen = verify()
        // The email code covers only one person, who becomes the authorized user.
        assertTrue(screen, screen.contains("by Email to ann@example.org") && screen.contains("Ann Miller") && !screen.contains("Ben"))
        app.click("Ann Miller")
        assertEquals(101, AuthorizationStore.getAuthorizedUser().getPeopleID())
    }

    @Test
    fun usernameAndPasswordFromTheWelcomeScreenOpenAboveHome() {
        connect().click("Sign In")
        app.click("tvSignInWithUP")
        // The username and password screen opens above home, so back returns to home.
        assertTrue(app.screen().startsWith("== Sign In =="))
        app.back()
        assertTrue(app.screen().startsWith("== Congregation =="))
    }

    @Test
    fun aFailedRequestWarns() {
        connect().click("Sign In")
        // With the stub stopped the request cannot complete, and a toast reports the failure.
        stub.stop()
        send("etPhoneNumber", "2025550143")
        assertShows("toast: Quick Sign In Request Failed!")
    }

    @Test
    fun aWrongCodeOrOneSentToAnotherInstanceIsRefused() {
        connect().click("Sign In")
        send("etPhoneNumber", "2025550143")
        val code = stub.quickSignIn.lastCode
        // A code with an extra prefix is refused.
        assertTrue(verify("x$code").contains("toast: That code is not correct."))
        // The stub's last code now belongs to another instance, so verifying it here is refused,
        // while the earlier code still works.
        stub.instances.add("another")
        stub.quickSignIn.request("another", "ben@example.org")
        val screen = verify()
        assertTrue(screen, screen.contains("toast: That code is not correct.") && !screen.contains("Ben Carter"))
        assertTrue(verify(code).contains("Ann Miller"))
    }
}

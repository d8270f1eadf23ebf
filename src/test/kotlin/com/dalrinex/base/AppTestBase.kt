package com.dalrinex.base

import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import com.dalrinex.example.AppDriver
import com.dalrinex.stub.StubServer
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Each test: a fresh stub server, nothing saved and nobody signed in
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var stub: StubServer
    lateinit var app: AppDriver

    @Before
    fun setUpStub() {
        // The stores are shared objects that outlive a test, so sign-in state is reset before each
        // one.
        AuthorizationStore.clear()
        AuthorizationStore.username = ""
        // A new stub per test keeps requests and codes of an earlier test out of the counts.
        stub = StubServer().start()
        app = AppDriver(stub)
    }

    /** The stub saved as the server (no SSL, no domain); the start registers the instance id */
    fun connect(): AppDriver {
        // The server settings go in before the start so the app's first request reaches the stub.
        SettingsStore[BoolSetting.USE_SSL] = false
        SettingsStore[BoolSetting.USE_DOMAIN] = false
        SettingsStore.setString(StringSetting.SERVER, stub.address)
        return app.start()
    }

    fun signIn(username: String, password: String) {
        app.click("Sign In")
        app.click("tvSignInWithUP")
        app.type("etUsername", username)
        app.type("etPassword", password)
        app.click("bLogin")
    }

    /** Connected and signed in (the first login's PIN set up), back on home */
    fun signedIn(username: String = "ann", password: String = "$username-pass"): AppDriver {
        connect()
        signIn(username, password)
        // The first login asks for a PIN; accepting it returns to home.
        app.type("etPin", "1234")
        app.click("bPinAccept")
        return app
    }
}

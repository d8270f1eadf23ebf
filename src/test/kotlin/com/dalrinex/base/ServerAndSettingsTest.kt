/*
 * Robolectric tests of first start and the server screen, settings, instance id registration,
 * account deletion, message formats and the HTTP header interceptors. Most tests run the app
 * against the stub server through the base class. The last two call MobileMessage, PortalMessage
 * and the interceptors directly, sending the interceptors' requests to an OkHttp MockWebServer.
 * Each test starts from the base class's empty state, so nothing is saved and the server screen
 * comes first.
 */
package com.dalrinex.base

import com.dalrinex.base.core.ErrorCode
import com.dalrinex.base.core.application.BaseApplication
import com.dalrinex.base.core.apiv2.util.HeaderInterceptor
import com.dalrinex.base.core.apiv2.util.HeaderInterceptorInstanceIDOnly
import com.dalrinex.base.core.message.MobileMessage
import com.dalrinex.base.core.message.PortalMessage
import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.ServerSocket

class ServerAndSettingsTest : AppTestBase() {

    @Test
    fun startWithNothingSavedShowsServerScreenWithSettingsMenu() {
        // With no saved server the app opens on the server screen, which offers a settings menu.
        val screen = app.start().screen()
        assertTrue(screen, screen.startsWith("== Set Server ==") && screen.contains("menu: Settings"))
    }

    @Test
    fun setServerChecksSavesAndRestartsOntoHome() {
        app.start()
        app.click("Settings")
        // These taps set SSL and domain the way connect does, so the bare stub address is reached
        // over plain http.
        app.click("Use SSL")
        app.click("Use Domain")
        app.back()
        app.type("etServer", stub.address)
        app.click("bAccept")
        assertTrue(app.screen().startsWith("== Congregation =="))
        assertEquals(stub.address, SettingsStore[StringSetting.SERVER])
        // Accepting saved the server, and the only instance id registered with the stub is the
        // saved one.
        assertEquals(listOf(SettingsStore[StringSetting.INSTANCE_ID]), stub.instances.toList())
    }

    @Test
    fun unreachableServerShowsErrorAndSavesNothing() {
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        SettingsStore[BoolSetting.USE_SSL] = false
        SettingsStore[BoolSetting.USE_DOMAIN] = false
        app.start()
        app.type("etServer", "localhost:$closedPort")
        app.click("bAccept")
        assertTrue(app.screen().contains(ErrorCode.NO_CONNECTION.message))
        assertEquals("", SettingsStore[StringSetting.SERVER])
    }

    @Test
    fun unparsableServerAtFirstStartShowsErrorAndSavesNothing() {
        app.start()
        // Accepting with the field left empty fails before any check, so no checking text is left
        // on screen.
        app.click("bAccept")
        val screen = app.screen()
        assertTrue(screen, screen.contains(ErrorCode.NO_CONNECTION.message) && !screen.contains("Checking server..."))
        assertEquals("", SettingsStore[StringSetting.SERVER])
    }

    @Test
    fun instanceIdIsRegisteredAtStartAndCheckedByTheServer() {
        connect()
        val instance = SettingsStore[StringSetting.INSTANCE_ID]
        assertEquals(setOf(instance), stub.instances)
        // With an instance id the stub never registered, sign-in is refused. Restoring the id lets
        // the retry succeed.
        SettingsStore.setString(StringSetting.INSTANCE_ID, "unknown")
        signIn("ann", "ann-pass")
        assertFalse(AuthorizationStore.hasUser())
        SettingsStore.setString(StringSetting.INSTANCE_ID, instance)
        app.type("etPassword", "ann-pass")
        app.click("bLogin")
        assertTrue(AuthorizationStore.hasUser())
    }

    @Test
    fun settingsShowSavedStateAndAToggleIsSavedAcrossARestart() {
        connect()
        app.click("Settings")
        assertTrue(app.screen().contains("Use SSL\n  Connect to the server over https\n  [ ] \n  Use Domain"))
        app.click("Use SSL")
        // Reloading settings from the shared preferences file shows that the toggle was written,
        // not only held in memory.
        SettingsStore.load(BaseApplication.getContext().getSharedPreferences("Preference", 0))
        assertTrue(BoolSetting.USE_SSL.value)
        assertTrue(app.screen().contains("Use SSL\n  Connect to the server over https\n  [x] "))
    }

    @Test
    fun serverRowOpensServerScreenWithoutItsMenu() {
        connect()
        app.click("Settings")
        app.click("Server Connection")
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== Set Server ==") && !screen.contains("menu:"))
    }

    @Test
    fun poweredByOpensTheWebsite() {
        connect()
        app.click("Settings")
        app.click("ivTouchPointPoweredBy")
        assertTrue(app.screen().contains("started: android.intent.action.VIEW http://${stub.address}/"))
    }

    @Test
    fun accountDeletionReachesTheServerAndASecondIsRefused() {
        connect()
        signIn("ann", "ann-pass")
        app.type("etPin", "1234")
        app.click("bPinAccept")
        app.click("Settings")
        app.click("Delete Account")
        app.click("Request Deletion")
        // The first request records the person id. A second request for the same account is
        // refused, and the stub records nothing more.
        assertEquals(listOf(101), stub.deletionRequests)
        assertTrue(app.screen().contains("toast: Your account deletion request was sent."))
        app.click("Delete Account")
        app.click("Request Deletion")
        assertEquals(listOf(101), stub.deletionRequests)
        assertTrue(app.screen().contains("toast: The server could not complete the request."))
    }

    @Test
    fun messageFormats() {
        // The data map is serialized to a JSON string nested inside the message, not as an object.
        val withData = JsonParser.parseString(MobileMessage.createWithDataToJSON(7, mapOf("a" to 1))).asJsonObject
        assertEquals("{\"a\":1}", withData["data"].asString)
        assertEquals(7, withData["id"].asInt)
        // Content that is not JSON yields a message with an error, while an error field of 0 means
        // no error.
        assertTrue(MobileMessage.createFromContent("not json").hasError())
        assertFalse(MobileMessage.createFromContent("{\"error\":0}").hasError())
        // PortalMessage also stores its data as a JSON string, whether the data is a number or a
        // map.
        assertEquals("42", JsonParser.parseString(PortalMessage.toJSON(42)).asJsonObject["data"].asString)
        assertEquals("{\"b\":true}", JsonParser.parseString(PortalMessage.toJSON(mapOf("b" to true))).asJsonObject["data"].asString)
    }

    @Test
    fun headerInterceptorsSendTheirHeaders() {
        SettingsStore.setString(StringSetting.INSTANCE_ID, "inst-1")
        AuthorizationStore.setUsername("ann")
        AuthorizationStore.setUserStatePassword("ann-pass")
        // Two empty responses are queued, one per call, and the requests are taken back in the
        // order they were sent.
        MockWebServer().use { server ->
            server.enqueue(MockResponse())
            server.enqueue(MockResponse())
            OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build()
                .newCall(okhttp3.Request.Builder().url(server.url("/")).build()).execute().close()
            OkHttpClient.Builder().addInterceptor(HeaderInterceptorInstanceIDOnly()).build()
                .newCall(okhttp3.Request.Builder().url(server.url("/")).build()).execute().close()
            val full = server.takeRequest()
            // HeaderInterceptor sends the store's authorization header, the instance id, an empty
            // notification id when no push token is saved, and device type 2. The instance-only
            // interceptor sends just the instance id.
            assertEquals(AuthorizationStore.header, full.getHeader("Authorization"))
            assertEquals("inst-1", full.getHeader("InstanceId"))
            assertEquals("", full.getHeader("notificationId"))
            assertEquals("2", full.getHeader("deviceType"))
            val instanceOnly = server.takeRequest()
            assertEquals("inst-1", instanceOnly.getHeader("InstanceId"))
            assertEquals(null, instanceOnly.getHeader("Authorization"))
        }
    }
}

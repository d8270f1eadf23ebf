/*
 * Robolectric tests of push messages and content deep links. FCMService is driven directly with
 * built RemoteMessages and new tokens, and notifications are read from the shadow
 * NotificationManager. Links are passed to MainActivity as a "link" extra, and the intents that
 * result are read from the driver's started list. Checks cover which title and text a notification
 * shows, that tapping it opens the content page, the share item of a custom tab, and how tokens
 * are stored and registered depending on the push setting.
 */
package com.dalrinex.base

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import com.dalrinex.base.messaging.services.FCMService
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ContentTest : AppTestBase() {

    /**
     * Lazy, so the service is created only when a test first uses it, after the base setup has
     * reset the stores.
     */
    private val service by lazy { Robolectric.setupService(FCMService::class.java) }

    /** The system hands the service a message with these data entries ("gcm.n." ones make its notification block) */
    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.example").setData(mapOf(*data)).build())

    /**
     * The most recent notification posted, or null when none was posted.
     */
    private fun notification(): Notification? = shadowOf(RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.lastOrNull()

    /**
     * Connects, starts MainActivity with the link, and returns the last intent started, which for
     * content is the custom tab's view intent.
     */
    private fun open(link: String): Intent {
        connect().start(Intent(app.activity, MainActivity::class.java).putExtra("link", link))
        return app.started.last()
    }

    /**
     * Null when the tab carries no menu items, as for unshared content.
     */
    private fun menu(tab: Intent) = tab.getParcelableArrayListExtra<Bundle>(CustomTabsIntent.EXTRA_MENU_ITEMS)

    @Test
    fun aPushMessageIsShownAndItsTapOpensTheLink() {
        connect()
        push("title" to "Easter", "message" to "Services at nine", "link" to "content=easter")
        val shown = notification()!!
        assertEquals("Easter", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Services at nine", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("Services at nine", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        // Sending the content intent and then settling lets the app follow the link and start a
        // view of the content page on the stub's address.
        shown.contentIntent.send()
        app.settle()
        assertTrue(app.screen().contains("started: android.intent.action.VIEW http://${stub.address}/Content/Easter"))
    }

    @Test
    fun sharedContentOpensWithAShareItemThatSharesTheDeepLink() {
        // single() fails the test unless there is exactly one menu item.
        val item = menu(open("content=easter"))!!.single()
        assertEquals("Share", item.getString(CustomTabsIntent.KEY_MENU_ITEM_TITLE))
        item.getParcelable<PendingIntent>(CustomTabsIntent.KEY_PENDING_INTENT)!!.send()
        app.settle()
        val chooser = app.started.last()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent. Its text is the deep link to the same content and
        // its subject is the content's title.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://demohost.app.deeplink.example/?content=easter", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Easter Services", send.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun aNewTokenIsStoredAndRegisteredWhenPushIsOn() {
        connect()
        // The first token is saved even with push off, but it is not registered. Once push is on,
        // the next token is registered under the saved instance id, recorded by the stub as the
        // pair (2, token).
        service.onNewToken("token-1")
        app.settle()
        assertEquals("token-1", SettingsStore[StringSetting.PUSH_NOTIFICATION_ID])
        assertTrue(stub.cloudRegistrations.isEmpty())
        SettingsStore[BoolSetting.USE_PUSH_NOTIFICATION] = true
        service.onNewToken("token-2")
        app.settle()
        assertEquals(2 to "token-2", stub.cloudRegistrations[SettingsStore[StringSetting.INSTANCE_ID]])
    }

    @Test
    fun theDataTitleWinsOverTheNotificationBlockAndAnEmptyMessageShowsNothing() {
        // An empty data map posts nothing. A message with only the "gcm.n." block shows that
        // block's title and body. Once data "title" and "message" entries are added, they replace
        // the block's title and body.
        push()
        assertNull(notification())
        push("gcm.n.e" to "1", "gcm.n.title" to "Notice", "gcm.n.body" to "Body text")
        assertEquals("Notice", notification()!!.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Body text", notification()!!.extras.getString(Notification.EXTRA_TEXT))
        push("gcm.n.e" to "1", "gcm.n.title" to "Notice", "gcm.n.body" to "Body text", "title" to "Data", "message" to "Data text")
        assertEquals("Data", notification()!!.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Data text", notification()!!.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun unsharedContentHasNoShareItemAndUnknownContentWarns() {
        // Unshared content opens in a tab with no menu, while a link to content the stub lacks
        // shows the server error text instead.
        val tab = open("content=budget")
        assertEquals("http://${stub.address}/Content/Budget", tab.dataString)
        assertNull(menu(tab))
        app.start(Intent(app.activity, MainActivity::class.java).putExtra("link", "content=none"))
        assertTrue(app.screen().contains("The server reported an error."))
    }
}

/*
 * The launcher (host side, not part of the app): starts the stub server on a free loopback port,
 * starts MainActivity under Robolectric and plays a steps file, printing the screen after each
 * step. Run on demand: see README.md. In the steps file, $SERVER stands for the stub's address,
 * $CODE for the last quick sign-in code it sent.
 *   type <view id> <text> | click <view id, visible text or menu title> | longclick <same> | refresh <list holder id> | back | wait (a second passes) | stop (the stub)
 *   push <key>=<value>|... (the system hands the app a push message with these data entries) | tap (the newest notification)
 */
package com.dalrinex.example

import android.app.NotificationManager
import com.dalrinex.base.messaging.services.FCMService
import com.dalrinex.stub.StubServer
import com.google.firebase.messaging.RemoteMessage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Runs as a JUnit test so Robolectric provides the Android environment.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun run() {
        val stub = StubServer().start()
        println("Stub server at ${stub.address}")
        val app = AppDriver(stub).start()
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        println(app.screen())
        // The steps file comes from the "steps" system property, defaulting to example/steps.txt.
        for (line in File(System.getProperty("steps", "example/steps.txt")).readLines().map { it.trim() }) {
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            // $CODE is replaced at each line, so it picks up a code the stub sent during an
            // earlier step. At most three words keeps spaces inside typed text.
            val words = line.replace("\$SERVER", stub.address).replace("\$CODE", stub.quickSignIn.lastCode).split(" ", limit = 3)
            // click and longclick take the whole rest of the line, since visible text can contain
            // spaces.
            when (words[0]) {
                "type" -> app.type(words[1], words.getOrElse(2) { "" })
                "click" -> app.click(line.substringAfter(' ').replace("\$SERVER", stub.address))
                "longclick" -> app.longClick(line.substringAfter(' '))
                "refresh" -> app.refresh(words[1])
                "back" -> app.back()
                "wait" -> app.pass()
                "push" -> {
                    // A new service gets each message directly, as on delivery. Data entries
                    // without "=" are dropped.
                    Robolectric.setupService(FCMService::class.java).onMessageReceived(RemoteMessage.Builder("launcher@fcm.example")
                        .setData(line.substringAfter(' ').split("|").filter { "=" in it }.associate { it.substringBefore("=") to it.substringAfter("=") }).build())
                    // Every notification posted so far is printed, not only the new one.
                    notifications.allNotifications.forEach { println("notification: ${it.extras.getString("android.title")} | ${it.extras.getString("android.text")}") }
                }
                "tap" -> notifications.allNotifications.last().contentIntent.send().also { app.settle() }
                "stop" -> stub.stop()
            }
            println(app.screen())
        }
    }
}

/*
 * Robolectric tests of the media playlists and player. They cover listing, fetching a tapped track
 * from the stub, play and pause, and releasing the player on leaving the screen or restarting the
 * app. Player states are read back from the fragment's log lines, and the player itself is taken
 * from the fragment in the container.
 */
package com.dalrinex.base

import com.dalrinex.base.core.ErrorCode
import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.media.MediaPlayerFragment
import com.dalrinex.base.media.queue.QueueItemMediaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class MediaTest : AppTestBase() {

    private fun openMedia() {
        connect()
        signIn("ann", "ann-pass")
        app.type("etPin", "1234")
        app.click("bPinAccept")
        app.click("Media")
    }

    /**
     * Throws if the container holds another fragment or the player is null, which fails the test.
     */
    private fun player() = (app.activity.supportFragmentManager.findFragmentById(R.id.flContainer) as MediaPlayerFragment).player!!

    /**
     * Keeps each message's text after "ExoPlayer." up to the next space, so "ExoPlayer.STATE_READY
     * now" gives "STATE_READY".
     */
    private fun states() = ShadowLog.getLogsForTag("MediaPlayerFragment").map { it.msg.substringAfter("ExoPlayer.").substringBefore(" ") }

    @Test
    fun aTappedTrackIsFetchedAndPlayedUntilTheScreenIsLeft() {
        openMedia()
        assertTrue(app.screen().contains("Opening Hymn\n  Sunday Worship\n  Morning Message\n  Sunday Worship\n  Alto Part\n  Choir Practice"))
        app.click("Alto Part")
        app.pass()
        assertTrue(stub.requests.contains("/Media/Track/3.wav"))
        // The player buffers before it becomes ready.
        assertEquals(listOf("STATE_BUFFERING", "STATE_READY"), states().take(2))
        assertTrue(app.screen().startsWith("== Choir Practice ==\n  Alto Part\n  Pause"))
        val player = player()
        app.click("Pause")
        assertFalse(player.playWhenReady)
        assertTrue(app.screen().contains("Alto Part\n  Play"))
        app.click("Play")
        assertTrue(player.playWhenReady)
        app.back()
        // Leaving the screen releases the player and returns to the list.
        assertTrue(player.isReleased)
        assertTrue(app.screen().startsWith("== Media =="))
    }

    @Test
    fun thePlayerPlaysTheTrackItsIndexesName() {
        openMedia()
        // Indexes 0 and 1 pick the second track of the first playlist.
        app.activity.processActionQueue(QueueItemMediaPlayer(0, 1))
        app.pass()
        assertTrue(app.screen().startsWith("== Sunday Worship ==\n  Morning Message"))
        assertEquals("/Media/Track/2.wav", stub.requests.last { it.startsWith("/Media/") })
    }

    @Test
    fun thePlayerIsReleasedWhenTheAppStops() {
        openMedia()
        app.click("Opening Hymn")
        val player = player()
        assertFalse(player.isReleased)
        // Starting the app again through the driver releases the player.
        app.start()
        assertTrue(player.isReleased)
    }

    @Test
    fun mediaNeedsSignInAndListsOnlyThePersonsPlaylists() {
        connect()
        app.click("Media")
        app.type("etUsername", "ben")
        app.type("etPassword", "ben-pass")
        app.click("Sign In")
        val screen = app.screen()
        // The second user sees only their own playlists, so the choir practice list is absent.
        assertTrue(screen, screen.startsWith("== Media ==") && screen.contains("Morning Message") && !screen.contains("Choir Practice"))
    }

    @Test
    fun aRefusedListShowsTheServersError() {
        openMedia()
        app.back()
        // After the stored password changes, the list request is refused and the server's message
        // is shown.
        AuthorizationStore.setUserStatePassword("changed")
        app.click("Media")
        assertTrue(app.screen().contains(ErrorCode.NOT_AUTHORIZED.message))
    }
}

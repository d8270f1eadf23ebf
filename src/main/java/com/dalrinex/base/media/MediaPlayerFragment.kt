/*
 * Plays one track, chosen by playlist and track index from the fragment arguments, and shows its
 * title and a single play/pause button. onStart builds a new ExoPlayer that plays as soon as it is
 * prepared, and onStop releases it and clears the reference, so player is null while the fragment
 * is stopped. The click handler flips playWhenReady, and updateButton sets the button label from
 * that flag.
 */
package com.dalrinex.base.media

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.dalrinex.base.R
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.media.objects.MediaPlaylist
import com.dalrinex.base.media.stores.MediaStore

private val TAG = "MediaPlayerFragment"

@androidx.media3.common.util.UnstableApi
private fun playbackStateListener() = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Each state name is padded to the same width so that the log lines align.
            val stateString: String = when (playbackState) {
                Player.STATE_IDLE -> "ExoPlayer.STATE_IDLE      -"
                Player.STATE_BUFFERING -> "ExoPlayer.STATE_BUFFERING -"
                Player.STATE_READY -> "ExoPlayer.STATE_READY     -"
                Player.STATE_ENDED -> "ExoPlayer.STATE_ENDED     -"
                else -> "UNKNOWN_STATE             -"
            }
            Log.d(TAG, "changed state to $stateString")
        }
    }

/**
 * Plays one track of a playlist of MediaStore: its title and a play/pause button. The player
 * lives from start to stop of the screen.
 */
class MediaPlayerFragment : BaseFragment(), View.OnClickListener {
    var player: ExoPlayer? = null
        private set
    private var playlist = MediaPlaylist()
    private var trackIndex = 0
    private var bPlayPause: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_media_player, container, false)
        // Bundle.getInt returns 0 for a missing key, so absent arguments select the first playlist
        // and its first track.
        playlist = MediaStore.playlists[requireArguments().getInt("MediaPlaylistIndex")]
        trackIndex = requireArguments().getInt("MediaTrackIndex")
        view.findViewById<TextView>(R.id.tvMediaTitle).text = playlist.tracks[trackIndex].title
        bPlayPause = view.findViewById(R.id.bPlayPause)
        bPlayPause?.setOnClickListener(this)
        return view
    }

    override fun onStart() {
        super.onStart()
        player = ExoPlayer.Builder(requireContext()).build().apply {
            addListener(playbackStateListener())
            setMediaItem(MediaItem.fromUri(playlist.tracks[trackIndex].address))
            // Set before prepare so playback begins once the player is ready; it also makes the
            // button read pause straight away.
            playWhenReady = true
            prepare()
        }
        updateButton()
    }

    override fun onResume() {
        super.onResume()
        // Done in onResume so the title is applied again each time the fragment returns to the
        // foreground; nothing happens while baseActivity is null.
        baseActivity?.setTitleAndHome(playlist.title, true)
    }

    override fun onStop() {
        super.onStop()
        player?.release()
        player = null
    }

    override fun onClick(v: View) {
        // Clicks that arrive between onStop and the next onStart find no player and are ignored.
        val player = player ?: return
        if (player.playWhenReady) player.pause() else player.play()
        updateButton()
    }

    private fun updateButton() {
        bPlayPause?.setText(if (player?.playWhenReady == true) R.string.media_pause else R.string.media_play)
    }
}

/*
 * Lists every track of every playlist, one row each. The row shows the track title over its
 * playlist title. The view starts MediaPlaylistsRunnable, which fills MediaStore. On success, rows
 * is rebuilt as (playlist, track) index pairs and the adapter reads titles from MediaStore through
 * them. A tap passes the pair to the player, and a failed load queues an error screen.
 */
package com.dalrinex.base.media

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.ListFragment
import com.dalrinex.base.R
import com.dalrinex.base.core.ErrorCode
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.loaders.LoaderListener
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.core.queue.QueueItemError
import com.dalrinex.base.core.views.DoubleListItem
import com.dalrinex.base.media.queue.QueueItemMediaPlayer
import com.dalrinex.base.media.runnables.MediaPlaylistsRunnable
import com.dalrinex.base.media.stores.MediaStore

/**
 * Lists the tracks of the user's playlists (loaded from the server); a tap opens the player
 */
class MediaFragment : ListFragment(), LoaderListener {

    /** Playlist and track index of each row */
    private val rows = ArrayList<Pair<Int, Int>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads again each time the view is created. The result arrives in onLoaderSuccess or
        // onLoaderFailed.
        MediaPlaylistsRunnable().execute(this)
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.setTitleAndHome(R.string.media, true)
    }

    override fun onLoaderSuccess(request: LoaderRunnable) {
        // The load can end after the view is gone, and the adapter needs a context.
        if (view == null) return
        rows.clear()
        // Flattens the playlists. For example, playlists with 2 and 1 tracks give (0,0), (0,1),
        // (1,0).
        MediaStore.playlists.forEachIndexed { p, playlist -> playlist.tracks.indices.forEach { rows.add(p to it) } }
        // The layout id is 0 because getView builds its own DoubleListItem and reuses convertView
        // only when it is one.
        listAdapter = object : ArrayAdapter<Pair<Int, Int>>(requireContext(), 0, rows) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val playlist = MediaStore.playlists[rows[position].first]
                return ((convertView as? DoubleListItem) ?: DoubleListItem(context, parent)).apply {
                    setTitle(playlist.tracks[rows[position].second].title)
                    setDescription(playlist.title)
                }
            }
        }
    }

    /**
     * Turns the first action's error number into an ErrorCode for the error screen.
     */
    override fun onLoaderFailed(request: LoaderRunnable) {
        (activity as? BaseActivity)?.processActionQueue(QueueItemError(ErrorCode.fromInt(request.actions.first().error)))
    }

    /**
     * Passes indexes, not the track, so the player reads MediaStore as it is at that moment.
     */
    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        (activity as? BaseActivity)?.processActionQueue(QueueItemMediaPlayer(rows[position].first, rows[position].second))
    }
}

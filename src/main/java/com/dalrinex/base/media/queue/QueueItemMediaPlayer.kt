/*
 * Queue entry that opens MediaPlayerFragment for one playlist and track; its bundle keys must
 * match the argument keys the fragment reads.
 */
package com.dalrinex.base.media.queue

import android.os.Bundle
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.media.MediaPlayerFragment

class QueueItemMediaPlayer(private val playlistIndex:Int, private val trackIndex:Int) : BaseQueueItem() {
    override fun getAction(activity: BaseActivity): Any {
        return MediaPlayerFragment()
    }

    override fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putInt("MediaPlaylistIndex", playlistIndex)
        bundle.putInt("MediaTrackIndex", trackIndex)
        return bundle
    }
}

package com.dalrinex.base.media.objects

/**
 * A playlist of the server: its title and its tracks
 */
class MediaPlaylist(val title: String = "", val tracks: List<MediaTrack> = ArrayList())

package com.dalrinex.base.media.objects

/**
 * A track of a playlist: its title and the address of its audio
 */
class MediaTrack(val title: String = "", val address: String = "")

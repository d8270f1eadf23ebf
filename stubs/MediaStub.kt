/*
 * Part of the congregation-server stand-in (not the app): the media playlists each person may
 * hear (key "media" of stubs/stub-data.json) and the tracks' audio, a short WAV tone made here.
 */
package com.dalrinex.stub

import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

class MediaStub(dataFile: File) {

    class Track(val id: Int, val title: String, val seconds: Int, val hertz: Int)

    class Playlist(val title: String, val people: List<Int>, val tracks: List<Track>)

    private val gson = Gson()
    private val playlists: List<Playlist> = gson.fromJson(JsonParser.parseString(dataFile.readText()).asJsonObject["media"], Array<Playlist>::class.java).toList()

    /** The person's playlists as the app reads them: titles, and tracks with their addresses here */
    fun playlists(peopleID: Int, base: String): String = gson.toJson(playlists.filter { peopleID in it.people }.map { playlist ->
        mapOf("title" to playlist.title, "tracks" to playlist.tracks.map { mapOf("title" to it.title, "address" to "$base/Media/Track/${it.id}.wav") })
    })

    /** GET /Media/Track/<id>.wav: the track's tone as 8 kHz 8-bit mono PCM */
    fun track(path: String): MockResponse {
        val id = path.removePrefix("/Media/Track/").removeSuffix(".wav").toIntOrNull()
        val track = playlists.flatMap { it.tracks }.firstOrNull { it.id == id } ?: return MockResponse().setResponseCode(404)
        println("[stub] track ${track.id} requested: ${track.title}")
        val samples = 8000 * track.seconds
        val wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN)
        wav.put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(samples)
        for (i in 0 until samples) wav.put((128 + 100 * sin(2 * PI * track.hertz * i / 8000)).toInt().toByte())
        return MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(wav.array()))
    }
}

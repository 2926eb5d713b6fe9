// Stand-in for youtubedl-android's YoutubeDL (yt-dlp), whose Android-native python and ffmpeg cannot run on this JVM host: it does the work of the options YoutubeDLEngine passes against the video site at ServiceUrls.video.
package com.yausername.youtubedl_android

import android.content.Context
import com.ixtedor.music.data.remote.ServiceUrls
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.pow
import org.json.JSONArray
import org.json.JSONObject

/**
 * YouTube addresses are read from the site's own paths: watch?v=ID answers a video's metadata (its
 * info dict, with audio_url), playlist?list=ID a playlist with its entries, and
 * results?search_query=Q&limit=N the videos matching a ytsearchN:Q. A video URL is downloaded; a
 * playlist or a search prints one JSON object per entry and line, as --dump-json --flat-playlist
 * does. There is no ffmpeg, so the audio keeps the site's encoding under the extension
 * --audio-format names.
 */
object YoutubeDL {
    enum class UpdateStatus { ALREADY_UP_TO_DATE }

    /**
     * Bytes per second a download is held to, 0 for none, as yt-dlp's --limit-rate would; only
     * tests set it, to catch a download while it runs.
     */
    @Volatile
    var limitRate = 0L

    private class Process(val connection: HttpURLConnection) {
        @Volatile
        var destroyed = false
    }

    private val processes = ConcurrentHashMap<String, Process>()

    fun getInstance() = this

    fun init(appContext: Context) {}

    fun updateYoutubeDL(appContext: Context): UpdateStatus? = UpdateStatus.ALREADY_UP_TO_DATE

    /**
     * Stops the download running under this id; false when there is none.
     */
    fun destroyProcessById(id: String): Boolean {
        val process = processes.remove(id) ?: return false
        process.destroyed = true
        process.connection.disconnect()
        return true
    }

    fun execute(
        request: YoutubeDLRequest,
        processId: String? = null,
        callback: ((Float, Long, String) -> Unit)? = null
    ): YoutubeDLResponse {
        val url = request.url
        Regex("""ytsearch(\d*):(.+)""").matchEntire(url)?.destructured?.let { (count, query) ->
            val found = site("results?search_query=${URLEncoder.encode(query, "UTF-8")}&limit=${count.ifEmpty { "1" }}", "")
            return YoutubeDLResponse(lines(JSONArray(found), null))
        }
        val query = URL(url).query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        val videoId = query["v"] ?: Regex("""(youtu\.be|/shorts)/([\w-]+)""").find(url)?.groupValues?.get(2)
        val listId = query["list"]?.takeUnless { videoId != null && request.hasOption("--no-playlist") }
        return YoutubeDLResponse(when {
            listId != null -> JSONObject(site("playlist?list=$listId", "[youtube:tab] $listId: The playlist does not exist"))
                .let { lines(it.getJSONArray("entries"), it) }
            videoId != null -> download(JSONObject(site("watch?v=$videoId", "[youtube] $videoId: Video unavailable")), request, processId, callback)
            else -> throw YoutubeDLException("ERROR: Unsupported URL: $url")
        })
    }

    private fun site(path: String, missing: String): String = try {
        val connection = URL(ServiceUrls.video + path).openConnection() as HttpURLConnection
        if (connection.responseCode == HttpURLConnection.HTTP_NOT_FOUND) throw YoutubeDLException("ERROR: $missing")
        connection.inputStream.bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        throw YoutubeDLException("ERROR: Unable to download webpage: $e", e)
    }

    private fun lines(entries: JSONArray, playlist: JSONObject?) = (0 until entries.length()).joinToString("\n") { i ->
        val entry = entries.getJSONObject(i)
        entry.put("url", entry.getString("webpage_url"))
        if (playlist != null) {
            entry.put("playlist_id", playlist.getString("id")).put("playlist_title", playlist.getString("title")).put("playlist_index", i + 1)
        }
        entry.toString()
    }

    /**
     * Writes the info dict to <output>.info.json when asked, then the audio to <output>.part,
     * renamed to <output> once complete; the callback hears each line and the progress as bytes
     * arrive.
     */
    private fun download(
        info: JSONObject,
        request: YoutubeDLRequest,
        processId: String?,
        callback: ((Float, Long, String) -> Unit)?
    ): String {
        val output = request.getOption("--output")!!
        val out = StringBuilder()
        fun say(progress: Float, eta: Long, line: String) {
            out.appendLine(line)
            callback?.invoke(progress, eta, line)
        }
        if (request.hasOption("--write-info-json")) {
            val infoFile = File(output.replace("%(ext)s", "info.json"))
            say(0f, 0, "[info] Writing video metadata as JSON to: $infoFile")
            infoFile.writeText(info.toString())
        }
        val ext = request.getOption("--audio-format")?.takeIf { request.hasOption("--extract-audio") } ?: info.getString("ext")
        val target = File(output.replace("%(ext)s", ext))
        val part = File("$target.part")
        say(0f, 0, "[download] Destination: $target")
        val process = Process(URL(info.getString("audio_url")).openConnection() as HttpURLConnection)
        processId?.let { processes[it] = process }
        try {
            val total = process.connection.contentLengthLong
            val start = System.nanoTime()
            var done = 0L
            process.connection.inputStream.use { input ->
                part.outputStream().use { file ->
                    val buffer = ByteArray(4096)
                    while (true) {
                        val n = input.read(buffer)
                        if (process.destroyed) throw IOException("process destroyed")
                        if (n < 0) break
                        file.write(buffer, 0, n)
                        done += n
                        if (limitRate > 0) Thread.sleep((done * 1000 / limitRate - (System.nanoTime() - start) / 1_000_000).coerceAtLeast(0))
                        val speed = done / ((System.nanoTime() - start) / 1e9).coerceAtLeast(1e-3)
                        val eta = ((total - done) / speed).toLong()
                        say(100f * done / total, eta, String.format(Locale.ROOT, "[download] %5.1f%% of %s at %s/s ETA %02d:%02d",
                            100.0 * done / total, size(total.toDouble()), size(speed), eta / 60, eta % 60))
                    }
                }
            }
            if (process.destroyed) throw IOException("process destroyed")
            part.renameTo(target)
        } catch (e: IOException) {
            part.delete()
            throw YoutubeDLException(if (process.destroyed) "Process destroyed" else "ERROR: unable to download video data: $e", e)
        } finally {
            processId?.let { processes.remove(it, process) }
        }
        return out.toString()
    }

    private fun size(bytes: Double): String {
        val power = (0..3).first { it == 3 || bytes < 1024.0.pow(it + 1) }
        return String.format(Locale.ROOT, "%.2f%s", bytes / 1024.0.pow(power), listOf("B", "KiB", "MiB", "GiB")[power])
    }
}

// Stand-in for the app's outside services (Radio Browser, LRCLIB, Piped search, search suggestions, the video site): a loopback HTTP server answering from the data in stubs/data.
package com.ixtedor.music.standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs

/**
 * One server, one path prefix per service: `radio/`, `radioImage/`, `lyrics/`, `piped/`, `suggestions/`,
 * `video/` (see stubs/README.md). [useForApp] points the app's base URL settings (`ixtedor.url.<service>`)
 * at it.
 */
class StandInServer(dataDir: File = findDataDir()) {
    private val stations = readCsv(File(dataDir, "stations.csv"))
    private val videos = readCsv(File(dataDir, "videos.csv"))
    private val playlists = JsonParser.parseString(File(dataDir, "playlists.json").readText()).asJsonArray.map { it.asJsonObject }
    private val lyrics = JsonParser.parseString(File(dataDir, "lyrics.json").readText()).asJsonArray.map { it.asJsonObject }
    private val clicks = ConcurrentHashMap<String, Int>()
    private val images = ConcurrentHashMap<String, ByteArray>()
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private var http: HttpServer? = null
    private var executor: ExecutorService? = null

    val baseUrl: String get() = "http://127.0.0.1:${http!!.address.port}/"

    fun url(service: String): String = "$baseUrl$service/"

    fun start(): StandInServer {
        executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { handle(it) }
            setExecutor(executor)
            start()
        }
        return this
    }

    fun stop() {
        http?.stop(0)
        executor?.shutdownNow()
        http = null
    }

    fun useForApp(): StandInServer {
        SERVICES.forEach { System.setProperty("ixtedor.url.$it", url(it)) }
        return this
    }

    /** Clicks reported for a station through `json/url/{stationuuid}` since start. */
    fun clicks(stationId: String): Int = clicks[stationId] ?: 0

    private class Reply(val status: Int, val type: String, val body: ByteArray)

    private fun json(value: Any?, status: Int = 200) = Reply(status, "application/json", gson.toJson(value).toByteArray())

    private fun notFound(what: String) = json(mapOf("code" to 404, "message" to "$what not found"), 404)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it.replace("+", "%2B")) }
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
                .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }
            val rest = path.drop(1)
            when (path.firstOrNull()) {
                "radio" -> radio(rest, query)
                "radioImage" -> png(rest.joinToString("/"), 256, 256)
                "lyrics" -> if (rest == listOf("api", "get")) lyrics(query) else null
                "piped" -> if (rest == listOf("search")) piped(query) else null
                "suggestions" -> if (rest == listOf("complete", "search")) suggestions(query) else null
                "video" -> video(rest, query)
                else -> null
            } ?: notFound(exchange.requestURI.path)
        } catch (e: Exception) {
            json(mapOf("code" to 500, "message" to e.toString()), 500)
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        if (exchange.requestMethod == "HEAD") {
            exchange.responseHeaders.add("Content-Length", reply.body.size.toString())
            exchange.sendResponseHeaders(reply.status, -1)
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.size.toLong())
            exchange.responseBody.use { it.write(reply.body) }
        }
        exchange.close()
    }

    // ── Radio Browser ──────────────────────────────────────────────────────

    private fun radio(path: List<String>, q: Map<String, String>): Reply? {
        // A station stream here is a fixed 5-second generated tone that then ends, unlike a Radio
        // Browser station URL, which serves the station's continuous live stream.
        if (path.size == 2 && path[0] == "stream") return wav(path[1], 5)
        if (path.size == 2 && path[0] == "favicon") return png(path[1], 128, 128)
        if (path.firstOrNull() != "json") return null
        val p = path.drop(1)
        return when {
            p.size == 3 && p[0] == "stations" && p[1] == "bycountrycodeexact" -> stationList(q) { it["countrycode"].equals(p[2], true) }
            p.size == 3 && p[0] == "stations" && p[1] == "bystateexact" -> stationList(q) { it["state"].equals(p[2], true) }
            p.size == 3 && p[0] == "stations" && p[1] == "byname" -> stationList(q) { it.getValue("name").contains(p[2], true) }
            p.size in 2..3 && p[0] == "stations" && p[1] == "topclick" ->
                stationList(q + ("order" to "clickcount") + ("reverse" to "true") + (p.getOrNull(2)?.let { mapOf("limit" to it) } ?: emptyMap())) { true }
            p == listOf("stations", "search") -> stationList(q) { s ->
                (q["name"].isNullOrEmpty() || s.getValue("name").contains(q.getValue("name"), true)) &&
                    (q["countrycode"].isNullOrEmpty() || s["countrycode"].equals(q["countrycode"], true)) &&
                    (q["state"].isNullOrEmpty() || s.getValue("state").contains(q.getValue("state"), true)) &&
                    (q["tag"].isNullOrEmpty() || tags(s).any { it.contains(q.getValue("tag"), true) })
            }
            p == listOf("stations") -> stationList(q) { true }
            p == listOf("countries") -> json(stations.groupBy { it.getValue("countrycode") }.map { (code, list) ->
                mapOf("name" to list[0]["country"], "iso_3166_1" to code, "stationcount" to list.size)
            }.sortedBy { it["name"] as String })
            p.size in 1..2 && p[0] == "states" -> {
                val country = p.getOrNull(1) ?: q["country"].orEmpty()
                json(stations.filter { it.getValue("state").isNotEmpty() && (country.isEmpty() || it["country"].equals(country, true)) }
                    .groupBy { it.getValue("country") to it.getValue("state") }
                    .map { (key, list) -> mapOf("name" to key.second, "country" to key.first, "stationcount" to list.size) }
                    .sortedBy { it["name"] as String })
            }
            p.size == 2 && p[0] == "url" -> stations.find { it["stationuuid"] == p[1] }?.let { s ->
                clicks.merge(p[1], 1, Int::plus)
                json(mapOf("ok" to true, "message" to "retrieved station url", "stationuuid" to p[1], "name" to s["name"], "url" to streamUrl(p[1])))
            } ?: notFound("station ${p[1]}")
            else -> null
        }
    }

    private fun tags(station: Map<String, String>) = station.getValue("tags").split(',').map { it.trim() }

    private fun clickCount(station: Map<String, String>) = station.getValue("clickcount").toInt() + clicks(station.getValue("stationuuid"))

    private fun streamUrl(id: String) = "${url("radio")}stream/$id"

    /** The API's list parameters: order (name, clickcount, votes, country, state), reverse, offset, limit. */
    private fun stationList(q: Map<String, String>, filter: (Map<String, String>) -> Boolean): Reply {
        // Only order, reverse, offset and limit are read; other Radio Browser list parameters such
        // as hidebroken are ignored here, while the real API applies them.
        val order: Comparator<Map<String, String>> = when (q["order"]) {
            "clickcount" -> compareBy { clickCount(it) }
            "votes" -> compareBy { it.getValue("votes").toInt() }
            "country", "state" -> compareBy { it.getValue(q.getValue("order")) }
            else -> compareBy { it.getValue("name").lowercase() }
        }
        val sorted = stations.filter(filter).sortedWith(if (q["reverse"] == "true") order.reversed() else order)
        return json(sorted.drop(q["offset"]?.toInt() ?: 0).take(q["limit"]?.toInt() ?: Int.MAX_VALUE).map { s ->
            val id = s.getValue("stationuuid")
            mapOf(
                "stationuuid" to id, "name" to s["name"], "url" to streamUrl(id), "url_resolved" to streamUrl(id),
                "homepage" to s["homepage"], "favicon" to "${url("radio")}favicon/$id.png", "tags" to s["tags"],
                "country" to s["country"], "countrycode" to s["countrycode"], "state" to s["state"],
                "votes" to s.getValue("votes").toInt(), "clickcount" to clickCount(s), "lastcheckok" to 1
            )
        })
    }

    // ── LRCLIB ─────────────────────────────────────────────────────────────

    private fun lyrics(q: Map<String, String>): Reply {
        val artist = q["artist_name"]?.trim() ?: return json(mapOf("code" to 400, "message" to "artist_name is required"), 400)
        val title = q["track_name"]?.trim() ?: return json(mapOf("code" to 400, "message" to "track_name is required"), 400)
        // Duration is optional here and album_name is never read, whereas LRCLIB's get endpoint
        // requires track_name, artist_name, album_name and duration.
        val duration = q["duration"]?.toDoubleOrNull()
        val index = lyrics.indexOfFirst {
            it["artistName"].asString.equals(artist, true) && it["trackName"].asString.equals(title, true) &&
                (duration == null || abs(it["duration"].asDouble - duration) <= 2)
        }
        if (index < 0) return json(mapOf("code" to 404, "name" to "TrackNotFound", "message" to "Failed to find specified track"), 404)
        val entry = lyrics[index]
        fun text(key: String) = entry[key]?.takeUnless { it.isJsonNull }?.asString
        return json(mapOf(
            "id" to index + 1, "trackName" to text("trackName"), "artistName" to text("artistName"),
            "albumName" to text("albumName"), "duration" to entry["duration"].asDouble,
            "instrumental" to (entry["instrumental"]?.asBoolean ?: false),
            "plainLyrics" to text("plainLyrics"), "syncedLyrics" to text("syncedLyrics")
        ))
    }

    // ── Piped search and suggestions ────────────────────────────────────────

    /** Videos whose title or uploader holds every word of the query, most viewed first. */
    private fun findVideos(query: String): List<Map<String, String>> {
        val words = query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return emptyList()
        return videos.filter { v -> "${v["title"]} ${v["uploader"]}".lowercase().let { text -> words.all { it in text } } }
            .sortedByDescending { it.getValue("views").toLong() }
    }

    private fun piped(q: Map<String, String>): Reply {
        val query = q["q"].orEmpty()
        val items = if (q["filter"] == "playlists") {
            val words = query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
            playlists.filter { p -> words.isNotEmpty() && "${p["title"].asString} ${p["uploader"].asString}".lowercase().let { t -> words.all { it in t } } }
                .map { p ->
                    val ids = p["videos"].asJsonArray.map { it.asString }
                    mapOf("url" to "/playlist?list=${p["id"].asString}", "type" to "playlist", "name" to p["title"].asString,
                        "thumbnail" to thumbUrl(ids.first()), "uploaderName" to p["uploader"].asString, "videos" to ids.size)
                }
        } else {
            findVideos(query).map { v ->
                mapOf("url" to "/watch?v=${v["id"]}", "type" to "stream", "title" to v["title"], "thumbnail" to thumbUrl(v.getValue("id")),
                    "uploaderName" to v["uploader"], "uploaderUrl" to "/channel/${v.getValue("uploader").replace(' ', '_')}",
                    "duration" to v.getValue("duration").toLong(), "views" to v.getValue("views").toLong(), "uploaded" to -1, "isShort" to false)
            }
        }
        // nextpage is always null, so every search returns a single page, unlike Piped, which
        // gives a nextpage token when more results follow.
        return json(mapOf("items" to items, "nextpage" to null, "suggestion" to null, "corrected" to false))
    }

    /** Titles and uploaders that start with the query, or have a word that does; prefix matches first. */
    private fun suggestions(q: Map<String, String>): Reply {
        val query = q["q"].orEmpty().trim().lowercase()
        val phrases = videos.sortedByDescending { it.getValue("views").toLong() }
            .flatMap { listOf(it.getValue("uploader"), it.getValue("title").substringBefore(" (")) }.map { it.lowercase() }.distinct()
        val found = if (query.isEmpty()) emptyList() else
            phrases.filter { it.startsWith(query) } + phrases.filter { !it.startsWith(query) && it.contains(" $query") }
        return json(listOf(q["q"].orEmpty(), found.take(10)))
    }

    // ── Video site ─────────────────────────────────────────────────────────

    private fun thumbUrl(id: String) = "${url("video")}thumb/$id.png"

    private fun metadata(v: Map<String, String>): Map<String, Any?> {
        val id = v.getValue("id")
        val seconds = v.getValue("duration").toInt()
        return mapOf(
            "id" to id, "title" to v["title"], "uploader" to v["uploader"], "duration" to seconds,
            "view_count" to v.getValue("views").toLong(), "webpage_url" to "https://www.youtube.com/watch?v=$id",
            "thumbnail" to thumbUrl(id), "thumbnails" to listOf(mapOf("url" to thumbUrl(id), "width" to 1280, "height" to 720)),
            "audio_url" to "${url("video")}audio/$id.wav", "ext" to "wav", "filesize" to Media.wavSize(audioSeconds(seconds))
        )
    }

    /**
     * The served audio lasts only 1 to 5 seconds, while the metadata reports the video's full
     * duration, so a 240-second video plays for 5 seconds here.
     */
    private fun audioSeconds(duration: Int) = duration.coerceIn(1, 5)

    private fun video(path: List<String>, q: Map<String, String>): Reply? {
        fun byId(id: String?) = videos.find { it["id"] == id }
        return when {
            path == listOf("watch") -> byId(q["v"])?.let { json(metadata(it)) } ?: notFound("video ${q["v"]}")
            path == listOf("playlist") -> playlists.find { it["id"].asString == q["list"] }?.let { p ->
                json(mapOf("id" to p["id"].asString, "title" to p["title"].asString, "uploader" to p["uploader"].asString,
                    "webpage_url" to "https://www.youtube.com/playlist?list=${p["id"].asString}",
                    "entries" to p["videos"].asJsonArray.mapNotNull { byId(it.asString) }.map { metadata(it) }))
            } ?: notFound("playlist ${q["list"]}")
            path == listOf("results") -> json(findVideos(q["search_query"].orEmpty()).take(q["limit"]?.toInt() ?: 20).map { metadata(it) })
            path.size == 2 && path[0] == "audio" -> byId(path[1].substringBeforeLast('.'))?.let {
                wav(it.getValue("id"), audioSeconds(it.getValue("duration").toInt()))
            }
            path.size == 2 && path[0] == "thumb" -> byId(path[1].substringBeforeLast('.'))?.let { png(it.getValue("id"), 1280, 720) }
            else -> null
        }
    }

    private fun wav(key: String, seconds: Int) = Reply(200, "audio/wav", Media.wav(key, seconds))

    private fun png(key: String, width: Int, height: Int) =
        Reply(200, "image/png", images.getOrPut("$key@$width") { Media.png(key, width, height) })

    companion object {
        val SERVICES = listOf("radio", "radioImage", "lyrics", "piped", "suggestions", "video")

        private fun decode(s: String): String = URLDecoder.decode(s, Charsets.UTF_8)

        private fun readCsv(file: File): List<Map<String, String>> {
            val lines = file.readLines().filter { it.isNotBlank() }
            val header = lines.first().split(';')
            return lines.drop(1).map { line -> header.zip(line.split(';')).toMap() }
        }

        /** stubs/data: the system property `ixtedor.standin.data`, or found from the working directory upwards. */
        fun findDataDir(): File {
            System.getProperty("ixtedor.standin.data")?.let { return File(it) }
            return generateSequence(File(System.getProperty("user.dir")).absoluteFile) { it.parentFile }
                .map { File(it, "stubs/data") }.firstOrNull { it.isDirectory }
                ?: error("stubs/data not found above ${System.getProperty("user.dir")}")
        }
    }
}

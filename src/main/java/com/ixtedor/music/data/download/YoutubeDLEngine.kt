/*
 * Wraps the yt-dlp Android library as a singleton DownloadEngine that searches, lists playlist
 * entries, updates the tool, downloads audio with progress and cancels runs. Each public operation
 * switches to Dispatchers.IO and calls ensureInitialized first, which reuses the shared
 * YoutubeDLInitializer state before falling back to initialize. Downloads build a yt-dlp request
 * shaped by the device-tier profile and the high-quality setting, and fetch the thumbnail in a
 * parallel coroutine. They then find the output by scanning the storage directory for names
 * starting with the request id, and fill in title, artist and thumbnail from the info JSON yt-dlp
 * writes next to the audio. The only state the engine keeps is the isInitialized flag.
 */
package com.ixtedor.music.data.download

import android.content.Context
import android.util.Log
import com.ixtedor.music.domain.model.DownloadError
import com.ixtedor.music.domain.model.DownloadRequest
import com.ixtedor.music.domain.model.DownloadResult
import com.ixtedor.music.domain.model.ResultType
import com.ixtedor.music.domain.model.SearchResult
import com.ixtedor.music.domain.repository.SettingsRepository
import com.ixtedor.music.util.ComprehensiveLogger
import com.ixtedor.music.util.DeviceClassifier
import com.ixtedor.music.util.DownloadProfile
import com.ixtedor.music.util.InitializationTracker
import com.ixtedor.music.util.YoutubeDLInitializer
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLRequest
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import org.json.JSONObject

@Singleton
class YoutubeDLEngine @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settingsRepository: SettingsRepository
) : DownloadEngine {

    /**
     * Once set to true, nothing shown here resets it, so later calls skip initialization entirely.
     */
    private var isInitialized = false

    /**
     * Runs the global initializer only while the flag is false, and returns its Result unchanged.
     * After a failure the flag stays false, so the next call tries again. Thrown exceptions are
     * caught and turned into a failed Result rather than propagating.
     */
    override suspend fun initialize(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            ComprehensiveLogger.d("YoutubeDLEngine", "Initialize requested, current state: $isInitialized")
            
            if (!isInitialized) {
                InitializationTracker.startInitialization("DownloadEngine", "Via YoutubeDLEngine")
                
                ComprehensiveLogger.i("YoutubeDLEngine", "Initializing via global wrapper")
                val initResult = YoutubeDLInitializer.initialize(context)
                
                if (initResult.isSuccess) {
                    isInitialized = true
                    InitializationTracker.markInitialized("DownloadEngine", "Successfully initialized")
                    ComprehensiveLogger.i("YoutubeDLEngine", "Initialization successful")
                } else {
                    // The tracker needs a non-null throwable, so a failed result that carries no
                    // exception gets a generic one.
                    InitializationTracker.markFailed("DownloadEngine", initResult.exceptionOrNull() ?: Exception("Unknown error"), "Initialization failed")
                    ComprehensiveLogger.e("YoutubeDLEngine", "Initialization failed", initResult.exceptionOrNull())
                }
                initResult
            } else {
                ComprehensiveLogger.d("YoutubeDLEngine", "Already initialized, skipping")
                Result.success(Unit)
            }
        } catch (e: Exception) {
            ComprehensiveLogger.critical("YoutubeDLEngine", "Initialization exception", e)
            Result.failure(e)
        }
    }

    /**
     * Builds a yt-dlp search URL; for example, limit 10 and query "lofi" become "ytsearch10:lofi".
     * With --dump-json and --flat-playlist, yt-dlp prints one JSON object per entry on its own
     * line without resolving each video.
     */
    suspend fun search(query: String, limit: Int = 10): Result<List<SearchResult>> = withContext(Dispatchers.IO) {
        try {
            ensureInitialized()
            val request = YoutubeDLRequest("ytsearch$limit:$query")
            request.addOption("--dump-json")
            request.addOption("--flat-playlist")
            request.addOption("--no-warnings")

            val output = YoutubeDL.getInstance().execute(request)
            val results = mutableListOf<SearchResult>()

            // Each line is parsed on its own, so one malformed line is logged and dropped while
            // the other results are kept.
            output.out.lines().forEach { line ->
                if (line.isNotBlank()) {
                    try {
                        val json = JSONObject(line)
                        val id = json.optString("id")
                        val title = json.optString("title")
                        val uploader = json.optString("uploader", "Unknown Artist")
                        // yt-dlp reports seconds, and results hold milliseconds: 215 becomes
                        // 215000, and a missing duration gives 0.
                        val duration = json.optLong("duration", 0) * 1000
                        // Flat entries normally carry their own url; when it is absent, a watch
                        // URL is built from the id.
                        val webpageUrl = json.optString("url", "https://youtube.com/watch?v=$id")
                        val thumbnail = getBestThumbnail(json, id)

                        results.add(SearchResult(
                            id = id,
                            title = title,
                            artist = uploader,
                            thumbnailUrl = thumbnail,
                            duration = duration,
                            sourceUrl = webpageUrl,
                            type = ResultType.TEXT_MATCH
                        ))
                    } catch (e: Exception) {
                        Log.e("YoutubeDLEngine", "Error parsing search result line", e)
                    }
                }
            }
            // Unlike extractPlaylist, an empty list here is still a success.
            Result.success(results)
        } catch (e: Exception) {
            Log.e("YoutubeDLEngine", "Search failed", e)
            Result.failure(e)
        }
    }

    /**
     * A fixed list that download does not consult; download always converts to opus.
     */
    fun getSupportedFormats(): List<String> = listOf(
        "mp3", "m4a", "webm", "opus"
    )

    override suspend fun update(): Result<String> = withContext(Dispatchers.IO) {
        try {
            ensureInitialized()
            // A null status from the updater is reported as the text "Unknown status" instead of
            // failing.
            val status = YoutubeDLInitializer.getInstance().updateYoutubeDL(context)
            Result.success(status?.toString() ?: "Unknown status")
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Extract all tracks from a YouTube playlist.
     * Uses --flat-playlist for fast metadata extraction without downloading.
     */
    override suspend fun extractPlaylist(url: String): Result<List<SearchResult>> = withContext(Dispatchers.IO) {
        try {
            ensureInitialized()

            val request = YoutubeDLRequest(url)
            request.addOption("--dump-json")
            request.addOption("--flat-playlist")
            request.addOption("--no-warnings")

            val output = YoutubeDL.getInstance().execute(request)
            val results = mutableListOf<SearchResult>()
            var playlistTitle: String? = null

            output.out.lines().forEach { line ->
                if (line.isBlank()) return@forEach
                try {
                    val json = JSONObject(line)
                    
                    // Capture the global playlist title if available
                    if (playlistTitle == null) {
                        // Set from the first line that has playlist_title or, failing that, title;
                        // optString with a null fallback gives null when both keys are missing, so
                        // the next line tries again. Entries added before the capture carry null.
                        playlistTitle = json.optString("playlist_title", null) ?: json.optString("title", null)
                    }

                    val id = json.optString("id")
                    // Entries without an id cannot produce a fallback URL or thumbnail, so they
                    // are skipped.
                    if (id.isEmpty()) return@forEach
                    val title = json.optString("title")
                    val uploader = json.optString("uploader", "Unknown Artist")
                    val duration = json.optLong("duration", 0) * 1000
                    // A zero or missing view count becomes null rather than 0.
                    val viewCount = json.optLong("view_count", 0).takeIf { it > 0 }
                    val webpageUrl = json.optString("url", "https://youtube.com/watch?v=$id")
                    val thumbnail = getBestThumbnail(json, id)

                    results.add(SearchResult(
                        id = id,
                        title = title,
                        artist = uploader,
                        thumbnailUrl = thumbnail,
                        duration = duration,
                        sourceUrl = webpageUrl,
                        type = ResultType.VIDEO,
                        viewCount = viewCount,
                        playlistTitle = playlistTitle
                    ))
                } catch (e: Exception) {
                    Log.e("YoutubeDLEngine", "Error parsing playlist entry", e)
                }
            }

            // An empty or fully unparseable playlist is reported as a failure, so callers never
            // receive an empty success.
            if (results.isEmpty()) {
                Result.failure(Exception("No tracks found in playlist"))
            } else {
                Result.success(results)
            }
        } catch (e: Exception) {
            ComprehensiveLogger.e("YoutubeDLEngine", "Playlist extraction failed", e)
            Result.failure(e)
        }
    }

    override suspend fun download(
        request: DownloadRequest,
        onProgress: (Float, Long, Long) -> Unit,
        onLog: (String) -> Unit
    ): Result<DownloadResult> = withContext(Dispatchers.IO) {
        try {
            Log.d("YoutubeDLEngine", "Download requested for: ${request.url}")
            ComprehensiveLogger.i("YoutubeDLEngine", "Download request: URL=${request.url}")

            ensureInitialized()

            // Without app-specific external storage there is nowhere to write, so the download
            // fails before yt-dlp runs.
            val downloadDir = context.getExternalFilesDir(null) 
                ?: return@withContext Result.failure(Exception("Storage not accessible"))

            // Optimization: Skip --dump-json and use provided metadata for instant start
            val durationMs = request.metadata?.duration
            val thumbUrl = request.metadata?.thumbnailUrl ?: ""
            
            ComprehensiveLogger.i("YoutubeDLEngine", "Instant-Start: Skipping --dump-json. Using provided/default metadata.")
        
        // The same path downloadThumbnail writes to; it is checked after the download to decide
        // whether a local thumbnail exists.
        val tempThumbFile = File(downloadDir, "${request.id}.jpg")

            // Kick off thumbnail download in parallel
            val thumbJob = launch {
                if (thumbUrl.isNotEmpty()) {
                    downloadThumbnail(thumbUrl, request.id, downloadDir)
                }
            }

            // Adaptive Engine Configuration based on Device Tier
            val deviceTier = DeviceClassifier.getDeviceTier(context)
            val profile = DownloadProfile.getProfile(deviceTier)
            
            // Reads the current value of the setting once; a change during the download has no
            // effect on it.
            val highQualityEnabled = settingsRepository.isHighQualityAudioEnabled.first()
            // High quality needs both the user setting and a profile that allows it
            val useHighQuality = highQualityEnabled && profile.enableHighQualityExtraction
            val aria2Connections = profile.aria2Connections
            
            ComprehensiveLogger.i("YoutubeDLEngine", "Adaptive Config: Tier=$deviceTier, Connections=$aria2Connections, HighQuality=$useHighQuality")

            val ytRequest = YoutubeDLRequest(request.url)
            // The output name is the request id plus whatever extension yt-dlp picks, which is
            // what lets the later scans find files by id prefix.
            ytRequest.addOption("--output", "${downloadDir.absolutePath}/${request.id}.%(ext)s")
            
            // Both branches extract to opus. High quality prefers the best webm audio with no
            // bitrate cap, while the other selector first tries webm audio at 128 kbps or less and
            // then falls back to any best audio.
            if (useHighQuality) {
                ytRequest.addOption("-f", "bestaudio[ext=webm]/bestaudio/best")
                ytRequest.addOption("--extract-audio")
                ytRequest.addOption("--audio-format", "opus")
            } else {
                ytRequest.addOption("-f", "bestaudio[abr<=128][ext=webm]/bestaudio")
                ytRequest.addOption("--extract-audio")
                ytRequest.addOption("--audio-format", "opus")
            }
            
            ytRequest.addOption("--no-mtime")
            ytRequest.addOption("--no-playlist")
            ytRequest.addOption("--fixup", "never")
            ytRequest.addOption("--external-downloader", "aria2c")
            // The profile values are placed into the aria2c flags; for example, 8 connections give
            // "-x 8", which aria2c uses to open up to 8 connections per server.
            ytRequest.addOption("--external-downloader-args", "aria2c:-x ${profile.aria2Connections} -s ${profile.aria2Split} -k ${profile.aria2MinSplitSize} --max-tries=10 --retry-wait=5")
            ytRequest.addOption("--concurrent-fragments", profile.concurrentFragments.toString())
            ytRequest.addOption("--buffer-size", profile.bufferSize)
            
            // Retry settings
            ytRequest.addOption("--retries", "15")
            ytRequest.addOption("--fragment-retries", "15")
            ytRequest.addOption("--retry-sleep", "5")
            
            // The info JSON is kept on disk so the enrichment step below can read title, uploader
            // and thumbnails from it.
            ytRequest.addOption("--write-info-json")
            ytRequest.addOption("--no-clean-info-json")
            
            ytRequest.addOption("--socket-timeout", "60")
            ytRequest.addOption("--no-write-subs")
            ytRequest.addOption("--no-write-auto-subs")
            // yt-dlp is told not to write a thumbnail because the engine fetches its own copy in
            // parallel.
            ytRequest.addOption("--no-write-thumbnail")
            
            // Execute with callback
            YoutubeDLInitializer.getInstance().execute(
                request = ytRequest,
                processId = request.id,
                callback = { progress, etaInSeconds, line ->
                    onLog(line)
                    // Forward errors and warnings from the download output
                    if (line.contains("ERROR") || line.contains("warning", ignoreCase = true)) {
                        ComprehensiveLogger.w("yt-dlp", line)
                    }
                    if (progress != -1f) {
                        onProgress(progress / 100f, etaInSeconds, speedOf(line))
                    }
                }
            )

            // Called after the process finishes, so a slow thumbnail fetch delays the result but
            // never the audio download.
            thumbJob.join() // Ensure thumb is done if it was kicking off

            // Auto-detect files
            // The fixed output name will be $id.opus or similar
            val audioFiles = downloadDir.listFiles { _, name ->
                name.startsWith(request.id) && (name.endsWith(".webm") || name.endsWith(".m4a") || name.endsWith(".mp3") || name.endsWith(".opus"))
            }?.sortedByDescending { it.lastModified() }
            
            val audioPath = audioFiles?.firstOrNull()?.absolutePath
            
            val audioFile = audioPath?.let { File(it) }
            // A missing file or one of 1024 bytes or less counts as a failed download; every
            // matching audio file is deleted before returning the failure.
            if (audioFile == null || !audioFile.exists() || audioFile.length() <= 1024) {
                ComprehensiveLogger.e("YoutubeDLEngine", "Download finished but no valid files found starting with ${request.id}")
                // Clean up any artifacts
                audioFiles?.forEach { it.delete() }
                return@withContext Result.failure(Exception("No valid files found after download"))
            }

            // Only the first matching lyrics or subtitle file is used; the result has null when
            // there is none.
            val lyricsPath = downloadDir.listFiles { _, name ->
                name.startsWith(request.id) && (name.endsWith(".lrc") || name.endsWith(".vtt") || name.endsWith(".srt"))
            }?.firstOrNull()?.absolutePath

            var finalTitle: String? = null
            var finalArtist: String? = null
            var finalThumb: String? = null

            // Read metadata from the JSON file produced by yt-dlp to enrich the library entry
            val infoFile = File(downloadDir, "${request.id}.info.json")
            // Enrichment is optional: a missing or unparseable info file leaves title, artist and
            // thumbnail URL null without failing the download. The artist comes from uploader, or
            // from artist when uploader is empty.
            if (infoFile.exists()) {
                try {
                    val json = JSONObject(infoFile.readText())
                    finalTitle = json.optString("title").takeIf { it.isNotEmpty() }
                    finalArtist = json.optString("uploader").takeIf { it.isNotEmpty() }
                        ?: json.optString("artist").takeIf { it.isNotEmpty() }
                    finalThumb = getBestThumbnail(json, request.id)
                } catch (e: Exception) {
                    ComprehensiveLogger.w("YoutubeDLEngine", "Failed to parse info.json for enrichment", e)
                }
            }

            // The thumbnail path is reported only if the parallel fetch left a file;
            // downloadThumbnail deletes the file on failure.
            val resolvedThumbPath = if (tempThumbFile.exists()) tempThumbFile.absolutePath else null
            ComprehensiveLogger.i("YoutubeDLEngine", "Download success, file: $audioPath, thumb: $resolvedThumbPath")
            Result.success(DownloadResult(
                files = listOf(audioPath!!),
                lyricsFile = lyricsPath,
                thumbnailFile = resolvedThumbPath,
                title = finalTitle,
                artist = finalArtist,
                thumbnailUrl = finalThumb
            ))
        } catch (e: Exception) {
            ComprehensiveLogger.e("YoutubeDLEngine", "Download failed", e)
            // A video yt-dlp reports unavailable is an extraction error, which is not retried
            Result.failure(if ("Video unavailable" in e.message.orEmpty()) DownloadError.Extraction(e.message!!, request.url) else e)
        }
    }

    /**
     * Does blocking network and file IO, which is fine here because its only caller launches it
     * from the IO dispatcher. A non-empty file already on disk is reused, so a repeated download
     * with the same id does not fetch the thumbnail again.
     */
    private fun downloadThumbnail(url: String, id: String, dir: File) {
        try {
            val thumbFile = File(dir, "$id.jpg")
            if (thumbFile.exists() && thumbFile.length() > 0) return

            URL(url).openStream().use { input ->
                FileOutputStream(thumbFile).use { output ->
                    input.copyTo(output)
                }
            }
            ComprehensiveLogger.d("YoutubeDLEngine", "Parallel thumbnail download success: ${thumbFile.absolutePath}")
        } catch (e: Exception) {
            // A partial file would be taken for the thumbnail and reused
            File(dir, "$id.jpg").delete()
            ComprehensiveLogger.w("YoutubeDLEngine", "Parallel thumbnail download failed", e)
        }
    }

    /**
     * Checks the local flag first, then the shared initializer's flag, copying it locally so later
     * calls stop at the first check. Only when both are false does it run the full initialize.
     */
    private suspend fun ensureInitialized(): Result<Unit> {
        if (isInitialized) return Result.success(Unit)
        if (YoutubeDLInitializer.isInitialized) {
            isInitialized = true
            return Result.success(Unit)
        }
        return initialize()
    }

    /**
     * Any exception from destroying the process is swallowed, so cancelling an id with no running
     * process is silent.
     */
    override suspend fun cancel(downloadId: String) {
        try {
            YoutubeDLInitializer.getInstance().destroyProcessById(downloadId)
        } catch (e: Exception) {}
    }

    /**
     * The speed yt-dlp prints in its progress line, e.g. "at 1.50MiB/s" gives 1572864; 0 when the
     * line has none.
     */
    private fun speedOf(line: String): Long {
        // The unit letter picks a power of 1024 through its position in " KMG". An empty unit is
        // mapped to the space, which gives index 0 and a multiplier of 1. "K" gives 1024, and "at
        // 512KiB/s" gives 524288. The optional "i" means "MB/s" is also read as binary megabytes.
        val (number, unit) = Regex("""at\s+([\d.]+)([KMG]?)i?B/s""").find(line)?.destructured ?: return 0
        return (number.toDouble() * (1L shl 10 * " KMG".indexOf(unit.ifEmpty { " " }))).toLong()
    }

    /**
     * Picks the thumbnail with the largest width times height; for example, 1280x720 gives an area
     * of 921600, which beats 640x480 at 307200. On equal areas, the first one listed is kept.
     */
    private fun getBestThumbnail(json: JSONObject, id: String): String {
        val thumbnails = json.optJSONArray("thumbnails")
        var bestUrl: String? = null
        var bestArea = 0

        if (thumbnails != null) {
            for (i in 0 until thumbnails.length()) {
                val thumb = thumbnails.optJSONObject(i)
                val area = thumb.optInt("width", 0) * thumb.optInt("height", 0)
                if (area > bestArea) {
                    bestArea = area
                    bestUrl = thumb.optString("url")
                }
            }
        }

        // Unless a thumbnail larger than 640x360 pixels was found, use maxresdefault as fallback
        if (bestUrl != null && bestArea > 230400) {
            return bestUrl
        }

        // The result is never empty: with no thumbnails array, or only small thumbnails, the URL
        // is built from the video id.
        return "https://i.ytimg.com/vi/$id/maxresdefault.jpg"
    }
}

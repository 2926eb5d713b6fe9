package com.ixtedor.music.data.remote

/**
 * Base URLs of the outside services, each ending in "/". Every one defaults to the real host and
 * can be pointed elsewhere with the JVM system property `ixtedor.url.<name>` (for example
 * `-Dixtedor.url.radio=http://127.0.0.1:8080/radio/`). Read when a client or URL is built.
 */
object ServiceUrls {
    val radio: String get() = url("radio", "https://all.api.radio-browser.info/")
    val radioImage: String get() = url("radioImage", "https://radio.backend.example/")
    val lyrics: String get() = url("lyrics", "https://lrclib.net/")
    val piped: String get() = url("piped", "https://pipedapi.kavin.rocks/")
    val suggestions: String get() = url("suggestions", "https://suggestqueries.google.com/")
    val video: String get() = url("video", "https://www.youtube.com/")

    private fun url(name: String, default: String): String =
        System.getProperty("ixtedor.url.$name")?.takeIf { it.isNotBlank() } ?: default
}

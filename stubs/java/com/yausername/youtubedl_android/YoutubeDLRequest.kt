// Stand-in for youtubedl-android's YoutubeDLRequest: a URL and the yt-dlp options to run on it (see YoutubeDL).
package com.yausername.youtubedl_android

class YoutubeDLRequest(internal val url: String) {
    private val options = HashMap<String, String?>()

    fun addOption(option: String): YoutubeDLRequest = apply { options[option] = null }

    fun addOption(option: String, argument: String): YoutubeDLRequest = apply { options[option] = argument }

    internal fun hasOption(option: String) = option in options

    internal fun getOption(option: String) = options[option]
}

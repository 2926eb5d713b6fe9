// Stand-in for youtubedl-android's YoutubeDLException: yt-dlp failed, with its ERROR line as the message (see YoutubeDL).
package com.yausername.youtubedl_android

class YoutubeDLException(message: String, cause: Throwable? = null) : Exception(message, cause)

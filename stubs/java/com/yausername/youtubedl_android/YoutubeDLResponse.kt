// Stand-in for youtubedl-android's YoutubeDLResponse: what yt-dlp printed (see YoutubeDL).
package com.yausername.youtubedl_android

class YoutubeDLResponse(val out: String)

// Stand-in for youtubedl-android's FFmpeg module, whose Android-native binary cannot run on this JVM host: init succeeds, and YoutubeDL keeps the audio as the site serves it.
package com.yausername.ffmpeg

import android.content.Context

object FFmpeg {
    fun getInstance() = this

    fun init(appContext: Context) {}
}

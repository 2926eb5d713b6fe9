// Stand-in for youtubedl-android's aria2c module, which no registry serves: init succeeds, and YoutubeDL fetches with one connection.
package com.yausername.aria2c

import android.content.Context

object Aria2c {
    fun getInstance() = this

    fun init(appContext: Context) {}
}

/*
 * Keeps the widget's last shown title, artist, cover URI and play flag in a private
 * SharedPreferences file, and reads them back as a WidgetState. Saves use apply(), which updates
 * the in-memory values at once and writes to disk later, so getLastWidgetState and hasValidState
 * see a save right away.
 */
package com.ixtedor.music.widget

import android.content.Context
import android.content.SharedPreferences

class WidgetPreferences(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(
        PREFS_NAME,
        Context.MODE_PRIVATE
    )

    companion object {
        private const val PREFS_NAME = "widget_state"
        private const val KEY_TITLE = "last_title"
        private const val KEY_ARTIST = "last_artist"
        private const val KEY_COVER_URI = "last_cover_uri"
        private const val KEY_IS_PLAYING = "last_is_playing"
        private const val KEY_LAST_UPDATE = "last_update_time"
    }

    fun saveWidgetState(
        title: String?,
        artist: String?,
        coverUri: String?,
        isPlaying: Boolean
    ) {
        // All five values, plus a timestamp, go into one editor so they are applied together.
        prefs.edit().apply {
            putString(KEY_TITLE, title)
            putString(KEY_ARTIST, artist)
            putString(KEY_COVER_URI, coverUri)
            putBoolean(KEY_IS_PLAYING, isPlaying)
            putLong(KEY_LAST_UPDATE, System.currentTimeMillis())
            apply()
        }
    }

    /**
     * Keys that are absent fall back to null, false and 0, so a store that was never saved or was
     * cleared yields an empty state with lastUpdateTime 0.
     */
    fun getLastWidgetState(): WidgetState {
        return WidgetState(
            title = prefs.getString(KEY_TITLE, null),
            artist = prefs.getString(KEY_ARTIST, null),
            coverUri = prefs.getString(KEY_COVER_URI, null),
            isPlaying = prefs.getBoolean(KEY_IS_PLAYING, false),
            lastUpdateTime = prefs.getLong(KEY_LAST_UPDATE, 0)
        )
    }

    fun clearWidgetState() {
        prefs.edit().clear().apply()
    }

    fun hasValidState(): Boolean {
        val state = getLastWidgetState()
        // Cover URI and play flag are ignored here; since putString with null removes the key,
        // saving a null title or artist makes the state invalid.
        return state.title != null && state.artist != null
    }
}

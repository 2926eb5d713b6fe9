/*
 * Stores one snapshot of the playback queue as JSON in private SharedPreferences and reads it
 * back. saveQueue packs the items and counters into QueueState for Gson, restoreQueue reverses
 * this, and clearSavedQueue deletes the stored entry.
 */
package com.ixtedor.music.domain.queue

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class QueueStateManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val prefs: SharedPreferences = context.getSharedPreferences("queue_state", Context.MODE_PRIVATE)
    private val gson = Gson()

    data class QueueState(
        val items: List<QueueItemData>,
        val currentIndex: Int,
        val playNextCount: Int,
        val manualCount: Int
    )

    data class QueueItemData(
        val songId: String,
        val tag: String?
    )

    fun saveQueue(items: List<QueueItemData>, currentIndex: Int, playNextCount: Int, manualCount: Int) {
        val state = QueueState(items, currentIndex, playNextCount, manualCount)
        val json = gson.toJson(state)
        // apply() writes in the background, and each save replaces the previous snapshot under the
        // same key.
        prefs.edit().putString("saved_queue", json).apply()
    }

    fun restoreQueue(): QueueState? {
        val json = prefs.getString("saved_queue", null) ?: return null
        return try {
            gson.fromJson(json, QueueState::class.java)
        } catch (e: Exception) {
            // Malformed JSON is reported as null, just like when nothing has been saved.
            null
        }
    }

    fun clearSavedQueue() {
        prefs.edit().remove("saved_queue").apply()
    }
}

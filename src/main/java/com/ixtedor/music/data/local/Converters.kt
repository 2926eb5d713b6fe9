/*
 * Stores DownloadStatus as the text of its constant name.
 */
package com.ixtedor.music.data.local

import androidx.room.TypeConverter
import com.ixtedor.music.domain.model.DownloadStatus

class Converters {
    @TypeConverter
    fun fromDownloadStatus(value: DownloadStatus): String = value.name

    @TypeConverter
    fun toDownloadStatus(value: String): DownloadStatus = try {
        DownloadStatus.valueOf(value)
    } catch (e: IllegalArgumentException) {
        // An unknown or differently cased name reads back as COMPLETED instead of throwing.
        DownloadStatus.COMPLETED
    }
}

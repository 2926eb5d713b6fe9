package com.ixtedor.music.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One listening session; the DAO's SQL reads timestamp as listenedAt and durationPlayedMs as duration.
 */
@Entity(tableName = "listening_history", indices = [Index("songId"), Index("listenedAt")])
data class ListeningHistoryEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val songId: String,
    val songTitle: String,
    val artist: String,
    @ColumnInfo(name = "listenedAt")
    val timestamp: Long,
    @ColumnInfo(name = "duration")
    val durationPlayedMs: Long
)

/*
 * Declares the Room database for the local data layer. It holds eight entity tables at schema
 * version 12 and exposes one DAO accessor for each area. Room generates the concrete subclass, and
 * callers reach every table only through these accessors. Converters is registered for the whole
 * database, so its DownloadStatus mapping applies wherever that type appears in an entity or a
 * DAO.
 */
package com.ixtedor.music.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.ixtedor.music.data.local.dao.ArtistDao
import com.ixtedor.music.data.local.dao.DownloadDao
import com.ixtedor.music.data.local.dao.ListeningHistoryDao
import com.ixtedor.music.data.local.dao.NotificationDao
import com.ixtedor.music.data.local.dao.PlaylistDao
import com.ixtedor.music.data.local.dao.RadioStationDao
import com.ixtedor.music.data.local.dao.SearchCacheDao
import com.ixtedor.music.data.local.dao.SongDao
import com.ixtedor.music.data.local.entity.ArtistEntity
import com.ixtedor.music.data.local.entity.DownloadEntity
import com.ixtedor.music.data.local.entity.InAppNotificationEntity
import com.ixtedor.music.data.local.entity.ListeningHistoryEntity
import com.ixtedor.music.data.local.entity.PlaylistEntity
import com.ixtedor.music.data.local.entity.RadioStationEntity
import com.ixtedor.music.data.local.entity.SearchCacheEntity
import com.ixtedor.music.data.local.entity.SongEntity

/**
 * With exportSchema = false, Room writes no schema JSON at build time. The version must still go
 * up whenever an entity's columns or indices change, or Room rejects an existing database whose
 * stored schema hash no longer matches.
 */
@Database(
    entities = [
        SongEntity::class,
        PlaylistEntity::class,
        DownloadEntity::class,
        ListeningHistoryEntity::class,
        SearchCacheEntity::class,
        RadioStationEntity::class,
        ArtistEntity::class,
        InAppNotificationEntity::class
    ],
    version = 12,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun songDao(): SongDao
    abstract fun playlistDao(): PlaylistDao
    abstract fun downloadDao(): DownloadDao
    abstract fun listeningHistoryDao(): ListeningHistoryDao
    abstract fun searchCacheDao(): SearchCacheDao
    abstract fun radioStationDao(): RadioStationDao
    abstract fun artistDao(): ArtistDao
    abstract fun notificationDao(): NotificationDao
}

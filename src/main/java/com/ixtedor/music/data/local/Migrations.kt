/*
 * Moves an existing on-disk database forward one schema step per Migration object, each running
 * raw SQL through SupportSQLiteDatabase. Room can chain these objects by their start and end
 * versions, so a version 2 database can pass through 2→3 and then 3→4 in that order. Later steps
 * rely on what earlier ones left behind, such as songs.artistId from 3→4 and the downloads columns
 * touched in 9→10.
 */
package com.ixtedor.music.data.local

import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Database migrations for schema changes.
 */

/**
 * Migration from version 2 to 3: Add indices for query optimization.
 */
val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets each statement succeed when the index is already present. The names
        // follow Room's default index_<table>_<column> pattern.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_songs_playlistId` ON `songs` (`playlistId`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_songs_isFavorite` ON `songs` (`isFavorite`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_songs_title` ON `songs` (`title`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_songs_artist` ON `songs` (`artist`)")
        // The composite index has title as its leading column, so SQLite can also use it for
        // lookups on title alone.
        database.execSQL("CREATE INDEX IF NOT EXISTS `idx_search` ON `songs` (`title`, `artist`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_playlists_title` ON `playlists` (`title`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_downloads_state` ON `downloads` (`state`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_downloads_createdAt` ON `downloads` (`createdAt`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_downloads_updatedAt` ON `downloads` (`updatedAt`)")
    
        Log.d("Migration", "Successfully migrated database from version 2 to 3 (added indices)")
    }
}


/**
 * Migration from version 3 to 4: Normalize artists.
 */
val MIGRATION_3_4 = object : Migration(3, 4) {
    // Artist values change from names to ids, so this step rebuilds songs: it creates and fills
    // artists, copies songs into songs_new with the looked-up id, drops the old table and renames.
    // Example: songs with artist 'A', 'A', 'B' and '' yield two artists rows with random
    // 32-character lowercase hex ids. Both 'A' songs get A's id, and the '' song finds no match in
    // the LEFT JOIN, so it gets 'unknown-artist'. That fallback row is added last with INSERT OR
    // IGNORE, so an existing row with that id is kept.
    override fun migrate(database: SupportSQLiteDatabase) {
        Log.d("Migration", "Starting migration from version 3 to 4 (normalizing artists)")
        
        // 1. Create artists table
        database.execSQL("""
            CREATE TABLE IF NOT EXISTS `artists` (
                `id` TEXT NOT NULL,
                `name` TEXT NOT NULL,
                `thumbnailPath` TEXT,
                PRIMARY KEY(`id`)
            )
        """)

        // 2. Insert distinct artists from 'songs' table
        // Note: This relies on the old 'artist' column in 'songs' table.
        // We use a subquery and generate a random hex id for each unique artist.
        database.execSQL("""
            INSERT INTO artists (id, name, thumbnailPath)
            SELECT 
                lower(hex(randomblob(16))) as id,
                artist as name,
                NULL as thumbnailPath
            FROM (
                SELECT DISTINCT artist FROM songs WHERE artist IS NOT NULL AND artist != ''
            )
        """)

        // 3. Create new songs table (songs_new) with correct structure
        // We changed 'artist' -> 'artistId'
        database.execSQL("""
            CREATE TABLE IF NOT EXISTS `songs_new` (
                `id` TEXT NOT NULL,
                `playlistId` TEXT,
                `title` TEXT NOT NULL,
                `artistId` TEXT NOT NULL,
                `duration` INTEGER NOT NULL,
                `filePath` TEXT NOT NULL,
                `thumbnailPath` TEXT,
                `isFavorite` INTEGER NOT NULL,
                `downloadStatus` TEXT NOT NULL,
                `downloadProgress` REAL NOT NULL,
                PRIMARY KEY(`id`)
            )
        """)

        // 4. Migrate data from old 'songs' to 'songs_new'
        // We join with 'artists' to find the ID for the artist name.
        database.execSQL("""
            INSERT INTO songs_new (id, playlistId, title, artistId, duration, filePath, thumbnailPath, isFavorite, downloadStatus, downloadProgress)
            SELECT 
                s.id,
                s.playlistId,
                s.title,
                COALESCE(a.id, 'unknown-artist') as artistId,
                s.duration,
                s.filePath,
                s.thumbnailPath,
                s.isFavorite,
                s.downloadStatus,
                s.downloadProgress
            FROM songs s
            LEFT JOIN artists a ON s.artist = a.name
        """)
        
        // 5. Drop old table and rename new one
        database.execSQL("DROP TABLE songs")
        // The rename must come after DROP TABLE songs, because the target name has to be free.
        database.execSQL("ALTER TABLE songs_new RENAME TO songs")
        
        // 6. Create indices for new tables
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_songs_playlistId` ON `songs` (`playlistId`)")
        // Dropping the old table also dropped its indices, so they are recreated here on the new
        // table. index_songs_artist is not recreated, because the artist column no longer exists.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_songs_isFavorite` ON `songs` (`isFavorite`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_songs_title` ON `songs` (`title`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_songs_artistId` ON `songs` (`artistId`)")
        // idx_search now pairs title with artistId instead of the removed artist column.
        database.execSQL("CREATE INDEX IF NOT EXISTS `idx_search` ON `songs` (`title`, `artistId`)")
        
        // This index is not UNIQUE, so the table itself still allows two artists with the same
        // name.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_artists_name` ON `artists` (`name`)")
        
        // Ensure 'unknown-artist' exists for safety (fallback)
        database.execSQL("""
            INSERT OR IGNORE INTO artists (id, name, thumbnailPath)
            VALUES ('unknown-artist', 'Unknown Artist', NULL)
        """)

        Log.d("Migration", "Successfully migrated database from version 3 to 4 (normalized artists)")
    }
}

/**
 * Migration from version 5 to 6: Add fileSize, downloadedAt, and viewCount columns.
 */
val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Log.d("Migration", "Starting migration from version 5 to 6 (adding metadata fields)")
        // Each new column is nullable with no default, so existing rows read NULL until they are
        // written.
        database.execSQL("ALTER TABLE songs ADD COLUMN fileSize INTEGER")
        database.execSQL("ALTER TABLE songs ADD COLUMN downloadedAt INTEGER")
        database.execSQL("ALTER TABLE songs ADD COLUMN viewCount INTEGER")
        Log.d("Migration", "Successfully migrated database from version 5 to 6 (added metadata fields)")
    }
}

/**
 * Migration from version 6 to 7: Add search_cache table.
 */
val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Log.d("Migration", "Starting migration from version 6 to 7 (adding search_cache)")
        // query is backquoted because QUERY is an SQL keyword. As the primary key, it allows one
        // cached row per exact query string.
        database.execSQL("CREATE TABLE IF NOT EXISTS `search_cache` (`query` TEXT NOT NULL, `resultsJson` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`query`))")
        Log.d("Migration", "Successfully migrated database from version 6 to 7")
    }
}

/**
 * Migration from version 7 to 8: Add radio_favorites table.
 */
val MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Log.d("Migration", "Starting migration from version 7 to 8 (adding radio_favorites)")
        // The station id is the primary key, so each station appears at most once among favorites.
        database.execSQL("CREATE TABLE IF NOT EXISTS `radio_favorites` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `logoUrl` TEXT, `countryCode` TEXT NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`id`))")
        Log.d("Migration", "Successfully migrated database from version 7 to 8")
    }
}

/**
 * Migration from version 9 to 10: Add retryCount and playlistId to downloads.
 */
val MIGRATION_9_10 = object : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Log.d("Migration", "Starting migration from version 9 to 10 (adding retryCount and playlistId)")
        // Each ALTER is wrapped on its own. If one column cannot be added, for example because
        // SQLite rejects a duplicate column name, the other is still attempted and the step still
        // completes.
        try {
            // SQLite adds a NOT NULL column only when it has a non-null default, so existing rows
            // get 0.
            database.execSQL("ALTER TABLE downloads ADD COLUMN retryCount INTEGER NOT NULL DEFAULT 0")
        } catch (e: Exception) {
            Log.w("Migration", "retryCount column already exists or could not be added: ${e.message}")
        }
        try {
            // The column is nullable, so existing downloads get a NULL playlistId.
            database.execSQL("ALTER TABLE downloads ADD COLUMN playlistId TEXT")
        } catch (e: Exception) {
            Log.w("Migration", "playlistId column already exists or could not be added: ${e.message}")
        }
        Log.d("Migration", "Successfully migrated database from version 9 to 10")
    }
}

/*
 * Provides the app's singleton object graph for Hilt. One Room database yields every DAO, and the
 * DAOs, the application context and one WorkManager feed the repositories, engines and session
 * manager. Each provider runs on first request and its result is reused, so consumers asking for
 * the same type, such as WorkManager, CloudSyncRepository or SettingsRepository, share one
 * instance. The image loader adds an interceptor that retries failed logo requests against a
 * fallback URL carried in their query.
 */
package com.ixtedor.music.di

import android.content.Context
import androidx.room.Room
import androidx.work.WorkManager
import coil.ImageLoader
import com.ixtedor.music.data.download.DownloadEngine
import com.ixtedor.music.data.download.PipedSearchEngine
import com.ixtedor.music.data.download.TurboDownloader
import com.ixtedor.music.data.download.YoutubeDLEngine
import com.ixtedor.music.data.local.AppDatabase
import com.ixtedor.music.data.local.MIGRATION_2_3
import com.ixtedor.music.data.local.MIGRATION_3_4
import com.ixtedor.music.data.local.MIGRATION_5_6
import com.ixtedor.music.data.local.MIGRATION_6_7
import com.ixtedor.music.data.local.MIGRATION_7_8
import com.ixtedor.music.data.local.MIGRATION_9_10
import com.ixtedor.music.data.local.dao.ArtistDao
import com.ixtedor.music.data.local.dao.DownloadDao
import com.ixtedor.music.data.local.dao.ListeningHistoryDao
import com.ixtedor.music.data.local.dao.NotificationDao
import com.ixtedor.music.data.local.dao.PlaylistDao
import com.ixtedor.music.data.local.dao.RadioStationDao
import com.ixtedor.music.data.local.dao.SearchCacheDao
import com.ixtedor.music.data.local.dao.SongDao
import com.ixtedor.music.data.preferences.ThemeManager
import com.ixtedor.music.data.repository.DownloadRepositoryImpl
import com.ixtedor.music.data.repository.MusicRepositoryImpl
import com.ixtedor.music.data.repository.NotificationRepositoryImpl
import com.ixtedor.music.data.repository.PermissionRepositoryImpl
import com.ixtedor.music.data.repository.SettingsRepositoryImpl
import com.ixtedor.music.data.repository.StorageRepositoryImpl
import com.ixtedor.music.data.repository.stats.StatsRepository
import com.ixtedor.music.data.repository.sync.CloudSyncRepository
import com.ixtedor.music.data.session.UserSessionManager
import com.ixtedor.music.domain.repository.DownloadRepository
import com.ixtedor.music.domain.repository.MusicRepository
import com.ixtedor.music.domain.repository.NotificationRepository
import com.ixtedor.music.domain.repository.PermissionRepository
import com.ixtedor.music.domain.repository.SettingsRepository
import com.ixtedor.music.domain.repository.StorageRepository
import com.ixtedor.music.util.ThumbnailCache
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase {
        // Room chains the listed steps to reach the current schema; where a step is absent, for
        // example there is no 4-to-5 or 8-to-9 migration, a database on such an old version has no
        // path, and fallbackToDestructiveMigration drops and recreates its tables, losing stored
        // songs, playlists and history.
        return Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "ixtedor_db"
        )
            .addMigrations(MIGRATION_2_3, MIGRATION_3_4, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_9_10)
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * Each DAO comes from the single database instance above, so all of them share one connection
     * pool and schema version.
     */
    @Provides
    @Singleton
    fun providePlaylistDao(db: AppDatabase): PlaylistDao = db.playlistDao()

    @Provides
    @Singleton
    fun provideSongDao(db: AppDatabase): SongDao = db.songDao()

    @Provides
    @Singleton
    fun provideDownloadDao(db: AppDatabase): DownloadDao = db.downloadDao()

    @Provides
    @Singleton
    fun provideListeningHistoryDao(database: AppDatabase): ListeningHistoryDao {
        return database.listeningHistoryDao()
    }

    /**
     * StatsRepository reads only from the listening history DAO, so it sees whatever rows other
     * code writes through that DAO.
     */
    @Provides
    @Singleton
    fun provideStatsRepository(dao: ListeningHistoryDao): StatsRepository {
        return StatsRepository(dao)
    }

    @Provides
    @Singleton
    fun provideThemeManager(
        @ApplicationContext context: Context
    ): ThemeManager {
        return ThemeManager(context)
    }

    @Provides
    @Singleton
    fun provideArtistDao(db: AppDatabase): ArtistDao = db.artistDao()

    @Provides
    @Singleton
    fun provideSearchCacheDao(db: AppDatabase): SearchCacheDao = db.searchCacheDao()

    @Provides
    @Singleton
    fun provideRadioStationDao(db: AppDatabase): RadioStationDao {
        return db.radioStationDao()
    }

    @Provides
    @Singleton
    fun provideNotificationDao(db: AppDatabase): NotificationDao {
        return db.notificationDao()
    }

    @Provides
    @Singleton
    fun provideWorkManager(
        @ApplicationContext context: Context
    ): WorkManager {
        // Repositories and the session manager all get this instance, so work they enqueue lands
        // in the same queue and can be observed or cancelled from any of them.
        return WorkManager.getInstance(context)
    }

    // ─── Repositories ────────────────────────────────────────────────────────

    @Provides
    @Singleton
    fun provideMusicRepository(
        playlistDao: PlaylistDao,
        songDao: SongDao,
        artistDao: ArtistDao,
        workManager: WorkManager,
        @ApplicationContext context: Context,
        cloudSyncRepository: CloudSyncRepository,
        userSessionManager: UserSessionManager,
        notificationRepository: NotificationRepository
    ): MusicRepository {
        // Dagger builds the NotificationRepository, CloudSyncRepository and UserSessionManager
        // arguments before this call, and because they are singletons the same instances are
        // shared with other consumers.
        return MusicRepositoryImpl(
            playlistDao,
            songDao,
            artistDao,
            workManager,
            context,
            cloudSyncRepository,
            userSessionManager,
            notificationRepository
        )
    }

    @Provides
    @Singleton
    fun provideNotificationRepository(
        dao: NotificationDao
    ): NotificationRepository {
        return NotificationRepositoryImpl(dao)
    }

    @Provides
    @Singleton
    fun provideDownloadRepository(
        downloadDao: DownloadDao,
        workManager: WorkManager,
        @ApplicationContext context: Context,
        userSessionManager: UserSessionManager
    ): DownloadRepository {
        // Takes the same UserSessionManager and WorkManager as the music repository, so download
        // work and session state stay consistent across both.
        return DownloadRepositoryImpl(downloadDao, workManager, context, userSessionManager)
    }

    @Provides
    @Singleton
    fun providePermissionRepository(
        @ApplicationContext context: Context
    ): PermissionRepository {
        return PermissionRepositoryImpl(context)
    }

    @Provides
    @Singleton
    fun provideStorageRepository(
        @ApplicationContext context: Context
    ): StorageRepository {
        return StorageRepositoryImpl(context)
    }

    // ─── Engines & Services ──────────────────────────────────────────────────

    @Provides
    @Singleton
    fun provideDownloadEngine(
        @ApplicationContext context: Context,
        settingsRepository: SettingsRepository
    ): DownloadEngine {
        // Callers depend on the DownloadEngine type; YoutubeDLEngine is the only implementation
        // bound here, and it gets the settings repository to read user choices.
        return YoutubeDLEngine(context, settingsRepository)
    }

    @Provides
    @Singleton
    fun providePipedSearchEngine(): PipedSearchEngine = PipedSearchEngine()

    @Provides
    @Singleton
    fun provideTurboDownloader(): TurboDownloader = TurboDownloader()

    /**
     * ThumbnailCache is a Kotlin object, so this returns that one instance; it is the same object
     * the worker calls directly.
     */
    @Provides
    @Singleton
    fun provideThumbnailCache(): ThumbnailCache = ThumbnailCache

    // ─── Settings & Session ──────────────────────────────────────────────────

    @Provides
    @Singleton
    fun provideSettingsRepository(
        @ApplicationContext context: Context
    ): SettingsRepository {
        return SettingsRepositoryImpl(context)
    }

    @Provides
    @Singleton
    fun provideUserSessionManager(
        authRepository: com.ixtedor.music.domain.repository.auth.AuthRepository,
        billingRepository: com.ixtedor.music.data.repository.billing.BillingRepository,
        cloudSyncRepository: com.ixtedor.music.data.repository.sync.CloudSyncRepository,
        settingsRepository: SettingsRepository,
        workManager: androidx.work.WorkManager
    ): UserSessionManager {
        // The CloudSyncRepository, SettingsRepository and WorkManager passed here are the same
        // singletons given to the repositories above.
        return UserSessionManager(authRepository, billingRepository, cloudSyncRepository, settingsRepository, workManager)
    }

    @Provides
    @Singleton
    fun provideImageLoader(@ApplicationContext context: Context): ImageLoader {
        // Built once and shared, so its memory and disk caches persist across every screen that
        // loads images through it.
        return ImageLoader.Builder(context)
            .components {
                add(object : coil.intercept.Interceptor {
                    override suspend fun intercept(chain: coil.intercept.Interceptor.Chain): coil.request.ImageResult {
                        val request = chain.request
                        // The request runs normally first; the fallback path is taken only when
                        // this first attempt yields an ErrorResult.
                        val result = chain.proceed(request)
                        
                        if (result is coil.request.ErrorResult) {
                            // Both checks must match, so a failed image from any other source, or
                            // a logo URL without a fallback parameter, is returned unchanged.
                            val data = request.data.toString()
                            // Failed radio logo requests carry a fallback image URL
                            if (data.contains("logos.example") && data.contains("fallback=")) {
                                try {
                                    // Extract the fallback parameter
                                    val uri = android.net.Uri.parse(data)
                                    val fallbackUrl = uri.getQueryParameter("fallback")
                                    
                                    if (!fallbackUrl.isNullOrBlank()) {
                                        // Decode the URL and load the fallback image instead
                                        val decodedUrl = java.net.URLDecoder.decode(fallbackUrl, "UTF-8")
                                        // newBuilder copies the original request, so only the data
                                        // changes and the target, size and cache settings carry
                                        // over.
                                        val newRequest = request.newBuilder()
                                            .data(decodedUrl)
                                            .build()
                                        
                                        // The retry goes through chain.proceed, which continues
                                        // with the next stage instead of this interceptor, so a
                                        // failing fallback is returned as its own error and is not
                                        // retried again.
                                        return chain.proceed(newRequest)
                                    }
                                } catch (e: Exception) {
                                    // Failsafe, return original error result
                                }
                            }
                        }
                        // Reached for successful loads, for errors that do not qualify, for a
                        // blank fallback and after any exception while parsing.
                        return result
                    }
                })
            }
            .diskCachePolicy(coil.request.CachePolicy.ENABLED)
            .memoryCachePolicy(coil.request.CachePolicy.ENABLED)
            .build()
    }
}

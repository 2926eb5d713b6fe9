/*
 * Registers two singleton bindings with Hilt: the auth repository, built from the application
 * context, and the cloud sync repository, built from the playlist, song and artist DAOs. Hilt
 * resolves those DAOs from other bindings in the graph. Because both providers are
 * singleton-scoped, each object is created once per process.
 */
package com.ixtedor.music.di

import android.content.Context

import com.ixtedor.music.data.local.dao.ArtistDao
import com.ixtedor.music.data.local.dao.PlaylistDao
import com.ixtedor.music.data.local.dao.SongDao
import com.ixtedor.music.data.repository.auth.AuthRepositoryImpl
import com.ixtedor.music.data.repository.sync.CloudSyncRepository
import com.ixtedor.music.domain.repository.auth.AuthRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataModule {
    
    @Provides
    @Singleton
    fun provideAuthRepository(
        @ApplicationContext context: Context
    ): AuthRepository {
        return AuthRepositoryImpl(context)
    }
    
    @Provides
    @Singleton
    fun provideCloudSyncRepository(
        playlistDao: PlaylistDao,
        songDao: SongDao,
        artistDao: ArtistDao
    ): CloudSyncRepository {
        return CloudSyncRepository(playlistDao, songDao, artistDao)
    }
}

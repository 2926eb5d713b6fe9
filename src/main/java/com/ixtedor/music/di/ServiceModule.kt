/*
 * Supplies the playback and service bindings for the singleton Hilt graph. The two @Binds methods
 * map the audio recognition and voice search interfaces to concrete classes, which Hilt must be
 * able to construct by injection. The ExoPlayer provider sits in the companion object because the
 * module class is abstract and cannot be instantiated.
 */
package com.ixtedor.music.di

import android.content.Context

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer

import com.ixtedor.music.data.service.MockAudioRecognitionService
import com.ixtedor.music.data.service.VoiceSearchServiceImpl
import com.ixtedor.music.domain.service.AudioRecognitionService
import com.ixtedor.music.domain.service.VoiceSearchService

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class ServiceModule {
    
    @Binds
    @Singleton
    abstract fun bindAudioRecognitionService(
        mockService: MockAudioRecognitionService
    ): AudioRecognitionService
    
    @Binds
    @Singleton
    abstract fun bindVoiceSearchService(
        impl: VoiceSearchServiceImpl
    ): VoiceSearchService
    
    companion object {
        @Provides
        @Singleton
        fun provideExoPlayer(@ApplicationContext context: Context): ExoPlayer {
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                .setUsage(C.USAGE_MEDIA)
                .build()

            // Passing true lets the player handle audio focus itself. The noisy flag pauses
            // playback when output becomes noisy, as when headphones are unplugged. The network
            // wake mode keeps the CPU and Wi-Fi awake while streaming.
            return ExoPlayer.Builder(context)
                .setAudioAttributes(audioAttributes, true)
                .setHandleAudioBecomingNoisy(true)
                .setWakeMode(C.WAKE_MODE_NETWORK)
                .build()
        }
    }
}

/*
 * Builds the network objects for the singleton Hilt graph. A shared OkHttp client adds a fixed
 * User-Agent header to each request. The main Retrofit instance uses that client and the radio
 * base URL, and the radio API and radio repository are built on top of it. The lyrics API gets its
 * own Retrofit instance with the lyrics base URL and no injected client, so its requests skip the
 * User-Agent interceptor.
 */
package com.ixtedor.music.di

import android.app.Application

import com.ixtedor.music.data.local.dao.RadioStationDao
import com.ixtedor.music.data.remote.LrcLibApi
import com.ixtedor.music.data.remote.RadioBrowserApi
import com.ixtedor.music.data.remote.ServiceUrls
import com.ixtedor.music.data.repository.RadioRepositoryImpl
import com.ixtedor.music.domain.repository.RadioRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(ServiceUrls.radio)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        // Builds a new request rather than changing the old one, since OkHttp requests are
        // immutable; header() replaces any User-Agent value that is already set instead of adding
        // a second one.
        val userAgentInterceptor = Interceptor { chain ->
            val request = chain.request().newBuilder()
                .header("User-Agent", "IxteDor/1.5.7 (https://ixtedor.example)")
                .build()
            chain.proceed(request)
        }
        
        val builder = OkHttpClient.Builder()
            .addInterceptor(userAgentInterceptor)
        return builder.build()
    }
    
    @Provides
    @Singleton
    fun provideRadioBrowserApi(retrofit: Retrofit): RadioBrowserApi {
        return retrofit.create(RadioBrowserApi::class.java)
    }
    
    @Provides
    @Singleton
    fun provideRadioRepository(
        api: RadioBrowserApi,
        radioDao: RadioStationDao,
        application: Application
    ): RadioRepository {
        return RadioRepositoryImpl(
            api = api,
            radioDao = radioDao,
            application = application
        )
    }
    
    @Provides
    @Singleton
    fun provideLrcLibApi(): LrcLibApi {
        // This is not built from the injected Retrofit because that instance is bound to the radio
        // base URL; relative paths in the lyrics interface resolve against the lyrics base URL
        // instead.
        return Retrofit.Builder()
            .baseUrl(ServiceUrls.lyrics)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(LrcLibApi::class.java)
    }
}

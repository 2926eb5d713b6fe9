/*
 * Shows the first song of the music library, as paused, on every placed copy of the app's music
 * widget, as a background WorkManager job. doWork gets the repository through a Hilt entry point
 * and reads one snapshot of the song list. It loads a rounded cover with Coil and pushes fresh
 * RemoteViews to each widget id. Only after that does it save the shown state in
 * WidgetPreferences. Cover errors are caught on their own and only drop the art, while any other
 * exception ends the run as failure.
 */
package com.ixtedor.music.worker

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.widget.RemoteViews
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.transform.RoundedCornersTransformation
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.MusicRepository
import com.ixtedor.music.widget.JDAWidgetProvider
import com.ixtedor.music.widget.WidgetPreferences
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.flow.first

/**
 * The constructor takes only Context and WorkerParameters, so the repository is fetched at run
 * time through the entry point below instead of being passed in.
 */
class WidgetUpdateWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    
    /**
     * Lets doWork pull MusicRepository from the application-level Hilt component via
     * EntryPointAccessors.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WidgetUpdateWorkerEntryPoint {
        fun musicRepository(): MusicRepository
    }

    override suspend fun doWork(): Result {
        return try {
            Log.d(TAG, "Starting widget update worker...")
            
            val entryPoint = EntryPointAccessors.fromApplication(
                applicationContext,
                WidgetUpdateWorkerEntryPoint::class.java
            )
            val repository = entryPoint.musicRepository()
            val prefs = WidgetPreferences(applicationContext)
            
            // 1. Get first song in library for default display
            val firstSong: Song? = repository.getAllSongs().first().firstOrNull()

            // first() waits for one emission of the song flow and then stops collecting. An empty
            // list gives null, so the widget shows the unknown-title and unknown-artist strings
            // with the launcher icon, and no state is saved.
            if (firstSong == null) {
                Log.d(TAG, "No songs in library, showing default widget")
                updateWidget(null, null, false, null)
                Result.success()
            } else {
                Log.d(TAG, "Found first song: ${firstSong.title}")
                
                // 2. Load the cover bitmap
                val coverBitmap = loadBitmap(firstSong.thumbnailPath)
                
                // 3. Update Widget UI
                updateWidget(
                    title = firstSong.title, 
                    artist = firstSong.artist, 
                    isPlaying = false, 
                    coverBitmap = coverBitmap
                )

                // 4. Persist the widget state
                prefs.saveWidgetState(
                    firstSong.title,
                    firstSong.artist,
                    firstSong.thumbnailPath,
                    false
                )
                
                Log.d(TAG, "Widget updated successfully")
                Result.success()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Widget update failed", e)
            // Returning failure rather than retry means WorkManager does not rerun this job on its
            // own after an error.
            Result.failure()
        }
    }

    /**
     * Builds a new RemoteViews for each widget id and sets every field and click intent again,
     * since updateAppWidget replaces the whole view set. With no placed widgets the loop does
     * nothing.
     */
    private fun updateWidget(title: String?, artist: String?, isPlaying: Boolean, coverBitmap: Bitmap?) {
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
        val componentName = ComponentName(applicationContext, JDAWidgetProvider::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(applicationContext.packageName, R.layout.widget_music_player)

            views.setTextViewText(R.id.widget_song_title, title ?: applicationContext.getString(R.string.unknown_title))
            views.setTextViewText(R.id.widget_artist_name, artist ?: applicationContext.getString(R.string.unknown_artist))

            val iconRes = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play_arrow
            views.setImageViewResource(R.id.widget_btn_play_pause, iconRes)
            // Calls setBackgroundResource on the button by name, because RemoteViews can only
            // reach view methods this way.
            views.setInt(R.id.widget_btn_play_pause, "setBackgroundResource", R.drawable.widget_play_button_bg)

            if (coverBitmap != null) {
                views.setImageViewBitmap(R.id.widget_album_art, coverBitmap)
            } else {
                views.setImageViewResource(R.id.widget_album_art, R.mipmap.ic_launcher)
            }

            // The progress bar is always reset to 0 of 100, matching the paused state this worker
            // shows.
            views.setProgressBar(R.id.widget_progress_bar, 100, 0, false)

            views.setOnClickPendingIntent(R.id.widget_btn_play_pause, JDAWidgetProvider.getPendingIntent(applicationContext, JDAWidgetProvider.ACTION_PLAY_PAUSE))
            views.setOnClickPendingIntent(R.id.widget_btn_next, JDAWidgetProvider.getPendingIntent(applicationContext, JDAWidgetProvider.ACTION_NEXT))
            views.setOnClickPendingIntent(R.id.widget_btn_prev, JDAWidgetProvider.getPendingIntent(applicationContext, JDAWidgetProvider.ACTION_PREV))
            
            views.setOnClickPendingIntent(R.id.widget_album_art, JDAWidgetProvider.getAppLaunchPendingIntent(applicationContext))
            views.setOnClickPendingIntent(R.id.widget_song_title, JDAWidgetProvider.getAppLaunchPendingIntent(applicationContext))

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * Returns null for a null path, a failed or non-success request, or a result that is not a
     * BitmapDrawable. A new ImageLoader is built on every call.
     */
    private suspend fun loadBitmap(uri: String?): Bitmap? {
        if (uri == null) return null
        return try {
            val loader = ImageLoader(applicationContext)
            // allowHardware(false) keeps the result a software bitmap that RemoteViews can carry.
            // size(256) bounds the decode, and the corners are rounded with a 48-pixel radius.
            val request = ImageRequest.Builder(applicationContext)
                .data(uri)
                .allowHardware(false)
                .size(256)
                .transformations(RoundedCornersTransformation(48f))
                .build()
            
            val result = loader.execute(request)
            (result as? SuccessResult)?.drawable?.let { drawable ->
                (drawable as? BitmapDrawable)?.bitmap
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load bitmap", e)
            null
        }
    }

    companion object {
        const val WORK_NAME = "widget_update"
        private const val TAG = "WidgetUpdateWorker"
    }
}

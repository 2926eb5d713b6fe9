/*
 * Runs a home-screen music player widget whose buttons send broadcasts back to this provider,
 * which passes them on to AudioService. Two paths redraw the widget. onUpdate draws every instance
 * from the state saved in WidgetPreferences, or from placeholders, and then queues a one-time
 * WidgetUpdateWorker. An ACTION_UPDATE_WIDGET broadcast carries title, artist, play state, cover
 * URI and progress; it saves changed fields to the cache, loads the cover with Coil and applies a
 * partial update. Full updates attach the click handlers, while partial updates only change
 * content on top of views already set.
 */
package com.ixtedor.music.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.RemoteViews

import com.ixtedor.music.MainActivity
import com.ixtedor.music.R
import com.ixtedor.music.service.AudioService
import com.ixtedor.music.worker.WidgetUpdateWorker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 음악 플레이어 위젯:
 * - 위젯 버튼은 PendingIntent로 이 Provider에 브로드캐스트를 보내고, Provider가 AudioService에 제어 명령을 전달합니다.
 * - 캐시 기반 전체 업데이트(Full)와 재생 정보 기반 부분 업데이트(Partial)를 함께 사용합니다.
 */
class JDAWidgetProvider : AppWidgetProvider() {

    /**
     * handleControlAction uses these control action strings unchanged as the action of the
     * AudioService start intent, so both sides must agree on the same values.
     */
    companion object {
        const val ACTION_PLAY_PAUSE = "com.ixtedor.music.ACTION_PLAY_PAUSE"
        const val ACTION_NEXT = "com.ixtedor.music.ACTION_NEXT"
        const val ACTION_PREV = "com.ixtedor.music.ACTION_PREV"
        const val ACTION_UPDATE_WIDGET = "com.ixtedor.music.ACTION_UPDATE_WIDGET"

        // Extras
        const val EXTRA_TITLE = "EXTRA_TITLE"
        /**
         * These extras are read by handleWidgetUpdate. A missing title, artist or cover URI reads
         * as null, a missing play flag as false and a missing progress as 0.
         */
        const val EXTRA_ARTIST = "EXTRA_ARTIST"
        const val EXTRA_IS_PLAYING = "EXTRA_IS_PLAYING"
        const val EXTRA_COVER_URI = "EXTRA_COVER_URI"
        const val EXTRA_PROGRESS = "EXTRA_PROGRESS"

        /**
         * Widget click으로 앱 열기 PendingIntent
         *
         * **FLAG_UPDATE_CURRENT**: 기존 Intent를 새 Intent로 업데이트
         * **FLAG_SINGLE_TOP**: 스택 상단에 있으면 onNewIntent로 전달
         * - Widget 클릭 시 기존 MainActivity 인스턴스 재사용
         */
        fun getAppLaunchPendingIntent(context: Context): PendingIntent {
            // With CLEAR_TOP and SINGLE_TOP together, an existing MainActivity in the task has
            // activities above it cleared and gets the intent through onNewIntent instead of being
            // recreated.
            val intent = Intent(context, MainActivity::class.java).apply {
                // 🎯 기존 Activity 인스턴스 재사용
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("EXTRA_FROM_WIDGET", true) // 진입 경로 표시용
            }

            // 🎯 FLAG_IMMUTABLE 사용
            val flags = android.app.PendingIntent.FLAG_UPDATE_CURRENT or
                    android.app.PendingIntent.FLAG_IMMUTABLE

            return android.app.PendingIntent.getActivity(
                context,
                0,
                intent,
                flags
            )
        }

        /**
         * Widget control PendingIntent 생성
         *
         * - 모든 Widget PendingIntent에 FLAG_IMMUTABLE 적용
         * - action별 requestCode로 PendingIntent 구분
         */
        fun getPendingIntent(context: Context, action: String): android.app.PendingIntent {
            // An explicit component makes the broadcast reach only this provider, where onReceive
            // matches on the action.
            val intent = Intent(context, JDAWidgetProvider::class.java).apply {
                this.action = action
            }

            val flags = android.app.PendingIntent.FLAG_UPDATE_CURRENT or
                    android.app.PendingIntent.FLAG_IMMUTABLE

            // The request code is the action's hash, so each of the three buttons gets its own
            // PendingIntent.
            return android.app.PendingIntent.getBroadcast(context, action.hashCode(), intent, flags)
        }
    }

    /**
     * Widget 업데이트
     *
     * 🎯 캐싱 전략:
     * 1. 캐시된 데이터로 즉시 UI 업데이트
     * 2. WorkManager로 최신 데이터 백그라운드 업데이트
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        android.util.Log.d("JDAWidgetProvider", "onUpdate called for ${appWidgetIds.size} widgets")

        // hasValidState is checked for each widget id, but nothing changes inside the loop, so all
        // instances get the same choice: cached state if present, placeholders otherwise.
        val prefs = WidgetPreferences(context)

        // 1. 캐시된 데이터로 즉시 업데이트
        appWidgetIds.forEach { appWidgetId ->
            if (prefs.hasValidState()) {
                val state = prefs.getLastWidgetState()
                android.util.Log.d("JDAWidgetProvider", "Loading from cache: ${state.title}")
                // Only title, artist and play state come from the cache; the cover is reset to the
                // launcher icon and progress to 0 whatever was cached.
                updateWidgetFromCache(context, appWidgetManager, appWidgetId, state)
            } else {
                updateWidgetEmpty(context, appWidgetManager, appWidgetId)
            }
        }

        // 2. 백그라운드 업데이트 Worker 등록
        val workRequest = androidx.work.OneTimeWorkRequestBuilder<WidgetUpdateWorker>()
            .build()

        // No unique work name is used, so each onUpdate call queues a separate worker request.
        androidx.work.WorkManager.getInstance(context).enqueue(workRequest)
        android.util.Log.d("JDAWidgetProvider", "Enqueued WidgetUpdateWorker")
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        android.util.Log.d("JDAWidgetProvider", "Widget enabled")
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        android.util.Log.d("JDAWidgetProvider", "Widget disabled")
        // 캐시 삭제
        WidgetPreferences(context).clearWidgetState()
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        android.util.Log.d("JDAWidgetProvider", "Widget deleted: ${appWidgetIds.size}")
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The superclass sends standard widget broadcasts on to onUpdate, onEnabled, onDisabled
        // and onDeleted; custom actions reach the when below, and other actions are ignored.
        super.onReceive(context, intent)
        
        android.util.Log.d("JDAWidgetProvider", "onReceive: ${intent.action}")
        
        when (intent.action) {
            ACTION_UPDATE_WIDGET -> handleWidgetUpdate(context, intent)
            ACTION_PLAY_PAUSE, ACTION_NEXT, ACTION_PREV -> {
                // This branch only matches a non-null action, so the !! cannot throw here.
                handleControlAction(context, intent.action!!)
            }
        }
    }
    
    private fun handleWidgetUpdate(context: Context, intent: Intent) {
        val title = intent.getStringExtra(EXTRA_TITLE)
        val artist = intent.getStringExtra(EXTRA_ARTIST)
        val isPlaying = intent.getBooleanExtra(EXTRA_IS_PLAYING, false)
        val coverUri = intent.getStringExtra(EXTRA_COVER_URI)
        // The progress is passed straight to the progress bar, whose maximum is 100.
        val progress = intent.getIntExtra(EXTRA_PROGRESS, 0)
        
        android.util.Log.d("JDAWidgetProvider", "Update received: $title by $artist, playing=$isPlaying")
        
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, JDAWidgetProvider::class.java)
        // The ids cover every placed instance of this provider. If there are none, the loop below
        // does nothing, but the cache is still written.
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        
        val prefs = WidgetPreferences(context)
        
        // 1. 캐시 저장 (이전 값과 다른 경우에만)
        val lastState = prefs.getLastWidgetState()
        // Progress is not compared or saved, so a broadcast that changes only progress leaves the
        // preferences untouched.
        if (lastState.title != title || lastState.artist != artist ||
            lastState.isPlaying != isPlaying || lastState.coverUri != coverUri
        ) {
            android.util.Log.d("JDAWidgetProvider", "Saving new state to cache")
            prefs.saveWidgetState(title, artist, coverUri, isPlaying)
        }

        // 2. 즉시 업데이트 (비동기 - Pending Result 사용)
        val pendingResult = goAsync()
        // goAsync keeps the broadcast alive after onReceive returns. Main.immediate starts the
        // coroutine at once on the receiver's main thread, and it runs there until loadBitmap
        // moves to IO. Each broadcast gets its own scope, cancelled in finally.
        val broadcastScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

        broadcastScope.launch {
            try {
                // 🎯 Coil로 비트맵 로드
                val cachedBitmap = coverUri?.let { loadBitmap(context, it) }

                // The cover is loaded once and the same bitmap goes to every widget. A null URI or
                // a failed load leaves it null.
                appWidgetIds.forEach { appWidgetId ->
                    updateWidgetPartial(
                        context,
                        appWidgetManager,
                        appWidgetId,
                        title,
                        artist,
                        isPlaying,
                        cachedBitmap,
                        progress
                    )
                }
            } catch (e: Exception) {
                android.util.Log.e("JDAWidgetProvider", "Error updating widget", e)
            } finally {
                // finish must run on both success and failure. Otherwise the system treats the
                // broadcast as still running until its timeout.
                pendingResult.finish() // 모든 작업 완료 후 알림
                broadcastScope.cancel()  // 리소스 정리
            }
        }
    }
    
    private fun handleControlAction(context: Context, action: String) {
        android.util.Log.d("JDAWidgetProvider", "Control action: $action")
        // The service receives the widget's action as-is, so its own intent handling decides what
        // play/pause, next and previous do.
        val serviceIntent = Intent(context, AudioService::class.java).apply {
            this.action = action
        }
        context.startService(serviceIntent)
    }

    private fun updateWidgetFromCache(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        state: WidgetState
    ) {
        // A full update replaces the widget's whole view, so it starts from base views that
        // already carry every click handler.
        val views = createBaseRemoteViews(context)

        views.setTextViewText(R.id.widget_song_title, state.title ?: context.getString(R.string.unknown_title))
        views.setTextViewText(R.id.widget_artist_name, state.artist ?: context.getString(R.string.unknown_artist))

        val playPauseIcon = if (state.isPlaying) R.drawable.ic_pause else R.drawable.ic_play_arrow
        views.setImageViewResource(R.id.widget_btn_play_pause, playPauseIcon)

        // 커버 이미지는 기본값
        views.setImageViewResource(R.id.widget_album_art, R.mipmap.ic_launcher)
        // The bar is a determinate bar with maximum 100 and value 0.
        views.setProgressBar(R.id.widget_progress_bar, 100, 0, false)

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    private fun updateWidgetEmpty(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // Placeholders match the cached path's defaults: unknown title and artist, the play icon,
        // the launcher icon and an empty bar.
        val views = createBaseRemoteViews(context)

        views.setTextViewText(R.id.widget_song_title, context.getString(R.string.unknown_title))
        views.setTextViewText(R.id.widget_artist_name, context.getString(R.string.unknown_artist))
        views.setImageViewResource(R.id.widget_btn_play_pause, R.drawable.ic_play_arrow)
        views.setImageViewResource(R.id.widget_album_art, R.mipmap.ic_launcher)
        views.setProgressBar(R.id.widget_progress_bar, 100, 0, false)

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
    
    // 🎯 개별 위젯 업데이트 (부분 업데이트 지원)
    private fun updateWidgetPartial(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        title: String?,
        artist: String?,
        isPlaying: Boolean,
        cachedBitmap: Bitmap?,
        progress: Int
    ) {
        // 레이아웃 ID로 RemoteViews 생성
        val views = RemoteViews(context.packageName, R.layout.widget_music_player)

        // 텍스트 업데이트
        views.setTextViewText(R.id.widget_song_title, title ?: context.getString(R.string.unknown_title))
        // These RemoteViews carry no click handlers. partiallyUpdateAppWidget merges these actions
        // into the widget's current views, so handlers from an earlier full update stay in place.
        views.setTextViewText(R.id.widget_artist_name, artist ?: context.getString(R.string.unknown_artist))
        val playIcon = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play_arrow
        views.setImageViewResource(R.id.widget_btn_play_pause, playIcon)
        
        // 재생 버튼 배경 설정
        views.setInt(
            R.id.widget_btn_play_pause,
            "setBackgroundResource",
            R.drawable.widget_play_button_bg
        ) 
        
        // 이미지 업데이트
        if (cachedBitmap != null) {
            views.setImageViewBitmap(R.id.widget_album_art, cachedBitmap)
        } else {
            // With no bitmap the launcher icon is shown. The bar after this uses maximum 100, so a
            // progress extra of 42 draws it 42% full.
            views.setImageViewResource(R.id.widget_album_art, R.mipmap.ic_launcher)
        }
        
        // 프로그레스 바
        views.setProgressBar(R.id.widget_progress_bar, 100, progress, false)

        // 부분 업데이트 수행
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
    }

    private fun createBaseRemoteViews(context: Context): RemoteViews {
        // All button clicks come back to this provider as broadcasts, not straight to the service.
        val views = RemoteViews(context.packageName, R.layout.widget_music_player)
        
        // 🎯 버튼 클릭 → 이 Provider로 브로드캐스트
        views.setOnClickPendingIntent(R.id.widget_btn_play_pause, getPendingIntent(context, ACTION_PLAY_PAUSE))
        views.setOnClickPendingIntent(R.id.widget_btn_next, getPendingIntent(context, ACTION_NEXT))
        views.setOnClickPendingIntent(R.id.widget_btn_prev, getPendingIntent(context, ACTION_PREV))
        
        // 🎨 위젯 클릭 → 앱 열기
        val appLaunchIntent = getAppLaunchPendingIntent(context)
        // Album art and title share one app-launch PendingIntent, so tapping either opens
        // MainActivity.
        views.setOnClickPendingIntent(R.id.widget_album_art, appLaunchIntent)
        views.setOnClickPendingIntent(R.id.widget_song_title, appLaunchIntent)

        return views
    }

    // 🎯 Coil 활용한 비동기 이미지 로딩
    private suspend fun loadBitmap(context: Context, uri: String): Bitmap? {
        // The load runs on the IO dispatcher. Callers suspend until it finishes and get either a
        // bitmap or null, never an exception.
        return kotlinx.coroutines.withContext(Dispatchers.IO) {
            try {
                // Coil의 기본 ImageLoader 사용 (캐싱 활용)
                val imageLoader = coil.Coil.imageLoader(context)
                
                // Request: Size 지정 (메모리 절약), Transform: Rounded Corners
                val request = coil.request.ImageRequest.Builder(context)
                    .data(uri)
                    .allowHardware(false) // Widget/RemoteViews는 HARDWARE 비트맵을 지원하지 않음
                    .size(256) // App Widget에 적합한 크기 (256px)
                    .transformations(
                        coil.transform.RoundedCornersTransformation(48f) // 48px
                    )
                    .build()

                // execute suspends until the request finishes. Coil reports load failures as an
                // ErrorResult instead of throwing, and those end in the null branch.
                val result = imageLoader.execute(request)
                
                // Only a successful result whose drawable is a BitmapDrawable gives a bitmap; any
                // other drawable type also becomes null.
                if (result is coil.request.SuccessResult) {
                    (result.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap
                } else {
                    null
                }
            } catch (e: Exception) {
                android.util.Log.e("JDAWidgetProvider", "Failed to load bitmap", e)
                // Any exception during the request is logged and turned into null, so the caller
                // falls back to the launcher icon.
                null
            }
        }
    }
}

/*
 * Sets up the app process at launch: it starts logging, records each startup stage in
 * InitializationTracker, and starts the YoutubeDL wrapper. If that start works, a background
 * thread updates the YoutubeDL binary. If it fails, the failure is recorded and a toast is posted.
 * Later steps always run: a status report, the saved language, and a unique daily thumbnail sync
 * job. Hilt injects the Coil ImageLoader and the WorkManager worker factory, which this class then
 * hands to those libraries. The companion flag holds the YoutubeDL outcome for other code to read.
 */
package com.ixtedor.music

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.ixtedor.music.util.ComprehensiveLogger
import com.ixtedor.music.util.InitializationTracker
import com.ixtedor.music.util.LocaleHelper
import com.ixtedor.music.util.YoutubeDLInitializer
import com.ixtedor.music.worker.ThumbnailSyncWorker
import dagger.Lazy
import dagger.hilt.android.HiltAndroidApp
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@HiltAndroidApp
class IxteDorApp : Hilt_IxteDorApp(), Configuration.Provider, ImageLoaderFactory {
    
    /**
     * Only this class can write the flag, because of the private setter. It stays false until
     * onCreate's YoutubeDL attempt succeeds.
     */
    companion object {
        var isYoutubeDLInitialized = false
            private set

        /**
         * Gives "YoutubeDL: true" or "YoutubeDL: false", based on the flag at the moment of the
         * call.
         */
        fun getInitializationStatus(): String {
            return "YoutubeDL: $isYoutubeDLInitialized"
        }
    }
    
    /**
     * Lazy delays building the ImageLoader until Coil first asks for it through newImageLoader.
     */
    @Inject
    lateinit var imageLoader: dagger.Lazy<ImageLoader>

    override fun newImageLoader(): ImageLoader {
        // A dagger.Lazy builds its value on the first get() and returns that same instance on
        // later calls.
        return imageLoader.get()
    }

    override fun onCreate() {
        // The Hilt base class injects imageLoader and workerFactory inside super.onCreate(). This
        // call must therefore come before anything that reads those lateinit fields.
        super.onCreate()
        
        // Initialize comprehensive logger FIRST
        ComprehensiveLogger.initialize(this)
        
        // Using HiltAndroidApp for DI initialization
        // WorkManager is initialized via Configuration.Provider interface implementation below
        
        // Initialize the initialization tracker
        InitializationTracker.startInitialization("Application", "Application.onCreate()")
        
        // Mark DI as initialized
        InitializationTracker.markInitialized("Hilt/DI", "Hilt initialized via @HiltAndroidApp")
        InitializationTracker.markInitialized("Database", "Database initialized via Hilt")
        
        // Each milestone is written twice: to Logcat and to ComprehensiveLogger.
        Log.d("IxteDorApp", "=== App Initialization Started ===")
        ComprehensiveLogger.i("IxteDorApp", "=== Application Initialization Started ===")
        Log.d("IxteDorApp", "Android Version: ${Build.VERSION.SDK_INT}")
        ComprehensiveLogger.i("IxteDorApp", "Android API Level: ${Build.VERSION.SDK_INT}")
        ComprehensiveLogger.i("IxteDorApp", "Device: ${Build.MANUFACTURER} ${Build.MODEL}")
        
        // Initialize YoutubeDL via wrapper
        try {
            // This start runs synchronously on the main thread, so its duration adds to app
            // startup. The surrounding try keeps a thrown exception from crashing onCreate.
            InitializationTracker.startInitialization("YoutubeDL", "Via YoutubeDLInitializer")
            Log.d("IxteDorApp", "Initializing YoutubeDL via wrapper...")
            ComprehensiveLogger.i("IxteDorApp", "Starting YoutubeDL initialization")
            val initResult = YoutubeDLInitializer.initialize(this)
            
            if (initResult.isSuccess) {
                // The flag becomes true only on a successful Result.
                isYoutubeDLInitialized = true
                InitializationTracker.markInitialized("YoutubeDL", "Successfully initialized")
                Log.d("IxteDorApp", "YoutubeDL initialized successfully")
                ComprehensiveLogger.i("IxteDorApp", "YoutubeDL initialized successfully")
                
                // Update YoutubeDL binary in the background
                Thread {
                    // The binary update runs on a plain thread, so it does not block startup. Its
                    // errors are only logged, and the flag stays true.
                    try {
                        YoutubeDLInitializer.getInstance().updateYoutubeDL(this)
                        Log.d("IxteDorApp", "YoutubeDL binary updated successfully in background")
                    } catch (e: Exception) {
                        Log.e("IxteDorApp", "Failed to update YoutubeDL binary in background", e)
                    }
                }.start()
            } else {
                isYoutubeDLInitialized = false
                // A failed Result may carry no exception. In that case a generic Exception is
                // used, so markFailed and the loggers always receive a Throwable.
                val exception = initResult.exceptionOrNull()
                    ?: Exception("Unknown initialization error")
                InitializationTracker.markFailed("YoutubeDL", exception, "Initialization returned failure")
                Log.e("IxteDorApp", "CRITICAL: Failed to initialize YoutubeDL", exception)
                ComprehensiveLogger.critical("IxteDorApp", "YoutubeDL initialization FAILED", exception)
                
                // Show error to user (non-blocking)
                showCriticalError("Failed to initialize download engine. Some features may not work.")
            }
        } catch (e: Exception) {
            // This catch handles exceptions thrown by initialize itself, not failures it returns
            // as a Result. Both paths leave the flag false and show a toast, but with different
            // messages.
            isYoutubeDLInitialized = false
            InitializationTracker.markFailed("YoutubeDL", e, "Exception during initialization")
            Log.e("IxteDorApp", "CRITICAL: Unexpected error during YoutubeDL init", e)
            ComprehensiveLogger.critical("IxteDorApp", "Unexpected YoutubeDL initialization error", e)
            showCriticalError("Initialization error. Please restart the app.")
        }
        
        // Mark application initialization complete
        InitializationTracker.markInitialized("Application", "onCreate() completed")
        
        Log.d("IxteDorApp", "=== App Initialization Completed ===")
        Log.d("IxteDorApp", "YoutubeDL Status: ${if (isYoutubeDLInitialized) "READY" else "FAILED"}")
        // Everything from here to the end of onCreate runs whether YoutubeDL is READY or FAILED.
        ComprehensiveLogger.i("IxteDorApp", "Application initialization completed. YoutubeDL: ${if (isYoutubeDLInitialized) "READY" else "FAILED"}")
        
        // Log full initialization status report
        InitializationTracker.logStatusReport()
        
        // Apply saved language
        LocaleHelper.applyLanguage(this)
        
        // Schedule periodic thumbnail sync
        scheduleBackgroundSync()
    }
    
    /**
     * Schedule periodic thumbnail sync with WorkManager
     */
    private fun scheduleBackgroundSync() {
        try {
            // The job waits for an unmetered network and a battery that is not low. It may
            // therefore run later than one day after the last run.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .setRequiresBatteryNotLow(true)
                .build()
            
            val periodicWork = PeriodicWorkRequest.Builder(
                ThumbnailSyncWorker::class.java,
                1, TimeUnit.DAYS
            )
                .setConstraints(constraints)
                .build()
            
            // The unique name plus KEEP means each launch's onCreate leaves an existing schedule
            // alone instead of replacing or duplicating it.
            WorkManager.getInstance(this).enqueueUniquePeriodicWork(
                "thumbnail_sync",
                ExistingPeriodicWorkPolicy.KEEP,
                periodicWork
            )
            
            Log.d("IxteDorApp", "Scheduled daily thumbnail sync")
        } catch (e: Exception) {
            // A scheduling failure is logged only, and startup goes on.
            Log.e("IxteDorApp", "Failed to schedule background sync", e)
        }
    }
    
    /**
     * Show critical error message to user (non-blocking)
     */
    private fun showCriticalError(message: String) {
        try {
            // Application.onCreate already runs on the main thread. Posting to the main looper
            // delays the Toast until after onCreate returns. The Toast uses the application
            // context.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Log.e("IxteDorApp", "Failed to show critical error toast", e)
        }
    }

    /**
     * WorkManager reads this through Configuration.Provider. Workers such as ThumbnailSyncWorker
     * are built by the Hilt factory, so they can receive injected dependencies. A new
     * Configuration is built each time the getter runs. Reading it before injection would throw,
     * because workerFactory is lateinit.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .setMinimumLoggingLevel(android.util.Log.DEBUG)
            .build()

    @Inject
    lateinit var workerFactory: HiltWorkerFactory
}

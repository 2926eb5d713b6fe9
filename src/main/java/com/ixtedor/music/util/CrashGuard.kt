package com.ixtedor.music.util

import android.content.Context
import android.os.Looper
import android.util.Log

/**
 * GLOBAL EXCEPTION HANDLER (CRASH GUARD)
 * 
 * Logs uncaught exceptions from any thread and then passes them on
 * to the previously installed default handler.
 */
object CrashGuard : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private var context: Context? = null
    private var isInitialized = false

    fun init(appContext: Context) {
        // A second call returns early. Otherwise the guard would store itself as defaultHandler
        // and call itself without end.
        if (isInitialized) return
        context = appContext
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
        isInitialized = true
        
        ComprehensiveLogger.i("CrashGuard", "Global Crash Guard initialized")
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        val threadName = t.name
        ComprehensiveLogger.critical("CrashGuard", "FATAL EXCEPTION in thread $threadName", e)
        
        Log.e("CrashGuard", "Uncaught Exception", e)

        try {
            if (t == Looper.getMainLooper().thread) {
                // Main-thread crashes currently get no special handling
            }
        } catch (e2: Exception) {
            Log.e("CrashGuard", "Error during crash handling", e2)
        }

        // This runs last so the entry is written before the earlier handler takes over. Without
        // one, nothing further happens here.
        defaultHandler?.uncaughtException(t, e)
    }
}

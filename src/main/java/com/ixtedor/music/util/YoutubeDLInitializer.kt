/*
 * Starts the YoutubeDL, FFmpeg and Aria2c native libraries once and lets other threads wait for
 * the outcome. initialize runs under the object's lock, records either success or a lasting
 * failure, and opens a latch on every path. getInstance blocks on that latch until an attempt
 * finishes or the timeout passes, then rethrows any recorded failure. hasFailed and getError read
 * the recorded state.
 */
package com.ixtedor.music.util

import android.content.Context
import android.util.Log
import com.yausername.aria2c.Aria2c
import com.yausername.ffmpeg.FFmpeg
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object YoutubeDLInitializer {
    private const val TAG = "YoutubeDLInitializer"
    /**
     * Opened by the first initialize attempt whether it succeeds or fails; later calls return
     * early and never reach countDown again.
     */
    private val initLatch = CountDownLatch(1)
    @Volatile
    private var initializationFailed = false
    /**
     * Not volatile; getInstance reads it after awaiting the latch, and the countDown that follows
     * the write makes it visible to that thread.
     */
    private var initializationError: Exception? = null

    @Volatile
    var isInitialized = false
        private set

    @Synchronized
    fun initialize(context: Context): Result<Unit> {
        if (isInitialized) {
            Log.d(TAG, "Already initialized, skipping")
            return Result.success(Unit)
        }

        // Failure is sticky: no retry is made, and every later call gets the same stored error.
        if (initializationFailed) {
            Log.e(TAG, "Previous initialization failed", initializationError)
            return Result.failure(initializationError ?: Exception("Initialization failed"))
        }

        return try {
            Log.d(TAG, "Initializing YoutubeDL and FFmpeg...")

            // Initialize YoutubeDL
            YoutubeDL.getInstance().init(context)
            
            // Initialize FFmpeg
            FFmpeg.getInstance().init(context)
            
            // Initialize Aria2c
            Aria2c.getInstance().init(context)

            // Set before countDown so threads released from await, and later fast-path callers,
            // see the success.
            isInitialized = true
            Log.d(TAG, "Native libraries initialized successfully")
            ComprehensiveLogger.i(TAG, "Native libraries (YoutubeDL/FFmpeg) initialized successfully")
            
            initLatch.countDown()
            Result.success(Unit)
        } catch (e: YoutubeDLException) {
            initializationFailed = true
            initializationError = e
            Log.e(TAG, "Failed to initialize YoutubeDL", e)
            ComprehensiveLogger.e(TAG, "Failed to initialize YoutubeDL: ${e.message}", e)
            initLatch.countDown()
            Result.failure(e)
        } catch (e: Throwable) {
            // Catch Throwable to catch linker errors from native library loading
            initializationFailed = true
            // Wraps non-Exception throwables such as linker errors so they fit the Exception-typed
            // field.
            initializationError = Exception(e)
            Log.e(TAG, "CRITICAL: Native linker error or initialization failure", e)
            ComprehensiveLogger.e(TAG, "Native library initialization FAILED: ${e.message}", Exception(e))
            initLatch.countDown()
            Result.failure(Exception(e))
        }
    }

    /**
     * Get the YoutubeDL instance, waiting for initialization if necessary.
     * @param timeoutSeconds Maximum time to wait for initialization (default 30s)
     * @return YoutubeDL instance
     * @throws IllegalStateException if initialization failed or timed out
     */
    fun getInstance(timeoutSeconds: Long = 30): YoutubeDL {
        // After a failure isInitialized stays false, but the latch is already open, so await
        // returns at once.
        if (!isInitialized) {
            Log.w(TAG, "getInstance() called before initialization complete, waiting...")
            try {
                // Returns false on timeout; with the default of 30 and no initialize call, this
                // throws after 30 seconds.
                val initialized = initLatch.await(timeoutSeconds, TimeUnit.SECONDS)
                if (!initialized) {
                    throw IllegalStateException("YoutubeDL initialization timeout after $timeoutSeconds seconds")
                }
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                throw IllegalStateException("Interrupted while waiting for YoutubeDL initialization", e)
            }
        }

        // Checked after the wait so a failed attempt surfaces as IllegalStateException carrying
        // the stored cause.
        if (initializationFailed) {
            throw IllegalStateException("YoutubeDL initialization failed", initializationError)
        }

        return YoutubeDL.getInstance()
    }

    /**
     * Check if initialization has failed
     */
    fun hasFailed(): Boolean {
        return initializationFailed
    }

    /**
     * Get the initialization error if any
     */
    fun getError(): Exception? {
        return initializationError
    }
}

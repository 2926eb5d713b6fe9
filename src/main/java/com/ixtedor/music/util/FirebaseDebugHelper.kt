/*
 * Only logs, under the tag HuaweiDebug, that Firebase is unavailable; nothing is initialized.
 */
package com.ixtedor.music.util

import android.content.Context
import android.util.Log

/**
 * Debug helper for Firebase initialization
 */
object FirebaseDebugHelper {
    
    fun checkInitialization(context: Context) {
        Log.d("HuaweiDebug", "Firebase not available in this flavor")
    }
}

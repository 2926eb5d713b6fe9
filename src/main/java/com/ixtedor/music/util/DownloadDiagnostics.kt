/*
 * Checks the conditions downloads depend on: the app's external files directory, the active
 * network, and permissions through PermissionManager. logSystemInfo only writes to the log,
 * running the storage, network and permission sections in that order. The storage and network
 * sections catch their own exceptions, so a failure there does not stop the later sections.
 * validateDownloadEnvironment runs similar checks as early-return guards and returns the first
 * failure message, or null when all pass.
 */
package com.ixtedor.music.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Log

import java.io.File

object DownloadDiagnostics {
    private const val TAG = "DownloadDiagnostics"
    
    /**
     * The version text is fixed in the log line, not read from the package.
     */
    fun logSystemInfo(context: Context) {
        Log.d(TAG, "=== Download Diagnostics ===")
        Log.d(TAG, "App Version: 1.6.7 (38)")
        Log.d(TAG, "Android Version: ${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})")
        Log.d(TAG, "Device: ${Build.MANUFACTURER} ${Build.MODEL}")
        
        // Storage info
        logStorageInfo(context)
        
        // Network info
        logNetworkInfo(context)
        
        // Permissions
        logPermissionInfo(context)
    }
    
    private fun logStorageInfo(context: Context) {
        try {
            val externalDir = context.getExternalFilesDir(null)
            if (externalDir != null) {
                Log.d(TAG, "External Files Dir: ${externalDir.absolutePath}")
                Log.d(TAG, "External Files Dir Exists: ${externalDir.exists()}")
                Log.d(TAG, "External Files Dir Writable: ${externalDir.canWrite()}")
                
                // Free space counts only blocks available to the app, times block size; for
                // example, 25600 blocks of 4096 bytes is 104857600 bytes, logged as 100MB.
                val stat = StatFs(externalDir.absolutePath)
                val availableBytes = stat.availableBlocksLong * stat.blockSizeLong
                val totalBytes = stat.blockCountLong * stat.blockSizeLong
                
                Log.d(TAG, "Storage Available: ${availableBytes / 1024 / 1024}MB / ${totalBytes / 1024 / 1024}MB")
                
                // The threshold is 104857600 bytes (100 MiB), the same limit
                // validateDownloadEnvironment applies, and the Int product fits without overflow.
                if (availableBytes < 100 * 1024 * 1024) {
                    Log.w(TAG, "WARNING: Low storage space! Only ${availableBytes / 1024 / 1024}MB available")
                }
            } else {
                Log.e(TAG, "ERROR: External files directory is NULL!")
            }
            
            // This still runs when getExternalFilesDir returned null; File with a null parent acts
            // like File("downloads"), so the lines below then report on that relative path.
            val downloadDir = File(context.getExternalFilesDir(null), "downloads")
            Log.d(TAG, "Download Dir: ${downloadDir.absolutePath}")
            Log.d(TAG, "Download Dir Exists: ${downloadDir.exists()}")
            
            if (downloadDir.exists()) {
                Log.d(TAG, "Download Dir Writable: ${downloadDir.canWrite()}")
                // listFiles returns null when the directory can't be listed, which is logged as 0.
                val files = downloadDir.listFiles()
                Log.d(TAG, "Download Dir Files: ${files?.size ?: 0}")
            }
            
            // Check external storage state
            Log.d(TAG, "External Storage State: ${Environment.getExternalStorageState()}")
            Log.d(TAG, "External Storage Mounted: ${Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED}")
            
        } catch (e: Exception) {
            Log.e(TAG, "Error logging storage info", e)
        }
    }
    
    /**
     * A null active network or null capabilities logs a warning and ends this section, and any
     * exception is logged rather than thrown.
     */
    private fun logNetworkInfo(context: Context) {
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            
            if (activeNetwork != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                
                if (capabilities != null) {
                    val hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    val isWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    val isCellular = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    
                    Log.d(TAG, "Network Available: true")
                    Log.d(TAG, "Has Internet: $hasInternet")
                    // WiFi wins when both transports are present; any other transport is logged as
                    // Other.
                    Log.d(TAG, "Connection Type: ${if (isWifi) "WiFi" else if (isCellular) "Cellular" else "Other"}")
                } else {
                    Log.w(TAG, "Network capabilities are NULL")
                }
            } else {
                Log.w(TAG, "No active network!")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error logging network info", e)
        }
    }
    
    /**
     * This section has no try/catch, so an exception from PermissionManager propagates out of
     * logSystemInfo.
     */
    private fun logPermissionInfo(context: Context) {
        Log.d(TAG, "Notification Permission: ${PermissionManager.hasNotificationPermission(context)}")
        Log.d(TAG, "Storage Permission: ${PermissionManager.hasStoragePermission(context)}")
        Log.d(TAG, "All Permissions Granted: ${PermissionManager.hasAllRequiredPermissions(context)}")
        
        val missingPermissions = PermissionManager.getMissingPermissions(context)
        if (missingPermissions.isNotEmpty()) {
            Log.w(TAG, "Missing Permissions: ${missingPermissions.joinToString(", ")}")
        }
    }
    
    /**
     * The order of checks decides which message wins: permissions, internet, then storage
     * existence, writability and free space. For example, no internet plus low storage returns "No
     * internet connection".
     */
    fun validateDownloadEnvironment(context: Context): String? {
        // Check permissions
        if (!PermissionManager.hasAllRequiredPermissions(context)) {
            val missing = PermissionManager.getMissingPermissions(context)
            return "Missing permissions: ${missing.joinToString(", ")}"
        }
        
        // Check network
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork may be null; getNetworkCapabilities then returns null, which the next
        // check treats as offline.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return "No internet connection"
        }
        
        // Check storage
        val externalDir = context.getExternalFilesDir(null) ?: return "External storage not available"
        
        // The && short-circuits, so mkdirs is tried only when the directory is missing.
        if (!externalDir.exists() && !externalDir.mkdirs()) {
            return "Cannot create download directory"
        }
        
        if (!externalDir.canWrite()) {
            return "Download directory is not writable"
        }
        
        val stat = StatFs(externalDir.absolutePath)
        // Integer division truncates to whole MB, so 99.9 MB free counts as 99 and fails the check
        // below.
        val availableMB = (stat.availableBlocksLong * stat.blockSizeLong) / 1024 / 1024
        
        if (availableMB < 100) {
            return "Low storage space: only ${availableMB}MB available"
        }
        
        return null // All checks passed
    }
}

/*
 * Each call reads total memory, the system low-RAM flag and the core count afresh; nothing is
 * cached.
 */
package com.ixtedor.music.util

import android.app.ActivityManager
import android.content.Context

/**
 * Sorts the device into a DeviceTier by its memory and processor count.
 */
object DeviceClassifier {
    private const val GIB = 1024L * 1024 * 1024

    fun getDeviceTier(context: Context): DeviceTier {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }
        val cores = Runtime.getRuntime().availableProcessors()
        return when {
            // Any one condition gives LOW, so 8 GiB with 4 cores is LOW. HIGH needs both 6 GiB and
            // 8 cores, so 8 GiB with 6 cores is MEDIUM.
            activityManager.isLowRamDevice || memoryInfo.totalMem < 3 * GIB || cores <= 4 -> DeviceTier.LOW
            memoryInfo.totalMem >= 6 * GIB && cores >= 8 -> DeviceTier.HIGH
            else -> DeviceTier.MEDIUM
        }
    }
}

/*
 * Checks the runtime permissions downloads need and lists the ones still missing.
 * getStoragePermission picks the audio-read permission for the running Android version.
 * getMissingPermissions is the one place the checks are combined, and hasAllRequiredPermissions
 * only tests its result for emptiness.
 */
package com.ixtedor.music.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * The runtime permissions downloads need: notifications (API 33+) and reading audio.
 */
object PermissionManager {
    /**
     * Below API 33 notifications need no runtime grant, so this returns true there.
     */
    fun hasNotificationPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || isGranted(context, Manifest.permission.POST_NOTIFICATIONS)

    fun hasStoragePermission(context: Context): Boolean = isGranted(context, getStoragePermission())

    fun hasAllRequiredPermissions(context: Context): Boolean = getMissingPermissions(context).isEmpty()

    /**
     * The order is notification first, then storage. For example, on API 33 with neither granted
     * the result is [POST_NOTIFICATIONS, READ_MEDIA_AUDIO]; an empty list means every check
     * passed.
     */
    fun getMissingPermissions(context: Context): List<String> = buildList {
        if (!hasNotificationPermission(context)) add(Manifest.permission.POST_NOTIFICATIONS)
        if (!hasStoragePermission(context)) add(getStoragePermission())
    }

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

/** The permission that lets downloads be read as audio on this Android version. */
fun getStoragePermission(): String =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO
    else Manifest.permission.READ_EXTERNAL_STORAGE

/*
 * Works out which runtime permissions the app needs on the running Android version, then reports
 * the ones not yet granted to the application context. hasAllRequiredPermissions is true only when
 * that missing list is empty.
 */
package com.ixtedor.music.data.repository

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.ixtedor.music.domain.repository.PermissionRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class PermissionRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : PermissionRepository {

    override fun hasAllRequiredPermissions(): Boolean {
        return getMissingPermissions().isEmpty()
    }

    override fun getMissingPermissions(): List<String> {
        val required = mutableListOf<String>()

        // Post notifications (API 33+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            required.add(Manifest.permission.POST_NOTIFICATIONS)
        }

        // Audio permission (API 33+) or Storage for older APIs
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            required.add(Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            required.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                required.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        // Granted permissions drop out here, so an empty result means every permission required on
        // this API level is held.
        return required.filter { !hasPermission(it) }
    }

    override fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == 
            PackageManager.PERMISSION_GRANTED
    }

    override fun shouldShowRationale(permission: String): Boolean {
        // An accurate answer requires an Activity context, so the repository
        // leaves the rationale decision to the UI.
        return false 
    }
}

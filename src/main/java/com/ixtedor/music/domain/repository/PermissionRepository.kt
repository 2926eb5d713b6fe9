package com.ixtedor.music.domain.repository

/**
 * Repository for managing permission operations.
 * Abstracts Android permission system for domain layer.
 */
interface PermissionRepository {
    fun hasAllRequiredPermissions(): Boolean
    /**
     * Permissions are passed as Android permission name strings.
     */
    fun hasPermission(permission: String): Boolean
    fun shouldShowRationale(permission: String): Boolean
    fun getMissingPermissions(): List<String>
}

/*
 * Contract for in-app notifications: stored entities are observed as a Flow, single ones are
 * marked read or deleted by Int id, and new ones are created from a title, message and type.
 */
package com.ixtedor.music.domain.repository

import com.ixtedor.music.data.local.entity.InAppNotificationEntity
import com.ixtedor.music.data.local.entity.NotificationType
import kotlinx.coroutines.flow.Flow

interface NotificationRepository {
    fun getAllNotifications(): Flow<List<InAppNotificationEntity>>
    suspend fun markAsRead(id: Int)
    suspend fun deleteNotification(id: Int)
    suspend fun deleteAllNotifications()
    suspend fun insertNotification(title: String, message: String, type: NotificationType)
}

/*
 * Adapts the notification DAO to the domain repository: reads pass the DAO's Flow through
 * unchanged, while inserts build an entity from the caller's title, message and type before
 * handing it to the DAO. Mark-read and delete calls forward ids or clear everything with no extra
 * logic.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.dao.NotificationDao
import com.ixtedor.music.data.local.entity.InAppNotificationEntity
import com.ixtedor.music.data.local.entity.NotificationType
import com.ixtedor.music.domain.repository.NotificationRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class NotificationRepositoryImpl @Inject constructor(
    private val notificationDao: NotificationDao
) : NotificationRepository {
    override fun getAllNotifications(): Flow<List<InAppNotificationEntity>> = 
        notificationDao.getAllNotifications()

    override suspend fun insertNotification(
        title: String, 
        message: String, 
        type: NotificationType
    ) {
        // Only title, message and type are set here, so id and any other columns take whatever
        // defaults InAppNotificationEntity declares.
        val notification = InAppNotificationEntity(
            title = title,
            message = message,
            type = type
        )
        notificationDao.insertNotification(notification)
    }

    override suspend fun markAsRead(id: Int) {
        notificationDao.markAsRead(id)
    }

    override suspend fun deleteNotification(id: Int) {
        notificationDao.deleteNotification(id)
    }

    override suspend fun deleteAllNotifications() {
        notificationDao.deleteAllNotifications()
    }
}

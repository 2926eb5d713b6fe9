/*
 * Keeps in-app notifications, listed newest first by timestamp. Rows are addressed by an Int id.
 */
package com.ixtedor.music.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixtedor.music.data.local.entity.InAppNotificationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationDao {
    @Query("SELECT * FROM notifications ORDER BY timestamp DESC")
    fun getAllNotifications(): Flow<List<InAppNotificationEntity>>

    /**
     * REPLACE overwrites any notification that has the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotification(notification: InAppNotificationEntity)

    /**
     * isRead is stored as 1. An id with no row updates nothing.
     */
    @Query("UPDATE notifications SET isRead = 1 WHERE id = :id")
    suspend fun markAsRead(id: Int)

    /**
     * Deleting an id that has no row changes nothing.
     */
    @Query("DELETE FROM notifications WHERE id = :id")
    suspend fun deleteNotification(id: Int)

    @Query("DELETE FROM notifications")
    suspend fun deleteAllNotifications()
}

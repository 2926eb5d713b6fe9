package com.ixtedor.music.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

// ── InAppNotification entity ────────────────────────────────────────────────

@Entity(tableName = "notifications")
data class InAppNotificationEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val title: String,
    val message: String,
    val type: NotificationType,
    val timestamp: Long = System.currentTimeMillis(),
    val isRead: Boolean = false
)

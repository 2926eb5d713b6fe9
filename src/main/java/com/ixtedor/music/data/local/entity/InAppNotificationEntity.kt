package com.ixtedor.music.data.local.entity

// ── InAppNotification entity ────────────────────────────────────────────────

data class InAppNotificationEntity(
    val id: Int = 0,
    val title: String,
    val message: String,
    val type: NotificationType,
    val timestamp: Long = System.currentTimeMillis(),
    val isRead: Boolean = false
)

/*
 * Exposes the repository's notifications to the UI as a StateFlow and forwards read, delete and
 * clear-all actions to the repository. Each action runs in its own coroutine on viewModelScope.
 */
package com.ixtedor.music.presentation.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtedor.music.data.local.entity.InAppNotificationEntity
import com.ixtedor.music.domain.repository.NotificationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val notificationRepository: NotificationRepository
) : ViewModel() {

    /**
     * The repository flow is collected only while the UI observes it, and stays active for 5000 ms
     * after the last observer leaves. Before the first emission, readers see an empty list.
     */
    val notifications: StateFlow<List<InAppNotificationEntity>> = notificationRepository.getAllNotifications()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun markAsRead(id: Int) {
        // Returns at once, and the call is cancelled if the ViewModel is cleared before it
        // finishes.
        viewModelScope.launch { notificationRepository.markAsRead(id) }
    }

    fun deleteNotification(id: Int) {
        viewModelScope.launch { notificationRepository.deleteNotification(id) }
    }

    fun clearAll() {
        viewModelScope.launch { notificationRepository.deleteAllNotifications() }
    }
}

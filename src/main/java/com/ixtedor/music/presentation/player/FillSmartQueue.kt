/*
 * Asks for smart recommendations when fewer than two items follow the current one and no play-next
 * or manual items are counted.
 */
package com.ixtedor.music.presentation.player

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun PlayerViewModel.checkAndFillSmartQueue() {
    mediaController?.let { player ->
        viewModelScope.launch {
            val currentIndex = player.currentMediaItemIndex
            val mediaItemCount = player.mediaItemCount
            // For example, index 8 in a 10-item queue leaves 1 remaining, which triggers
            // generation.
            val remainingItems = mediaItemCount - (currentIndex + 1)

            if (remainingItems < 2 && _playNextCount.value == 0 && _manualQueueCount.value == 0) {
                generateSmartRecommendations()
            }
        }
    }
}

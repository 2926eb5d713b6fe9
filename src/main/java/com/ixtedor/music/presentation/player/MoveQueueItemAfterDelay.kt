/*
 * Rewrites the queue_tag of the item at a target index shortly after a move. It does this by
 * swapping that item for a copy that carries the tag in both its metadata extras and its item tag.
 */
package com.ixtedor.music.presentation.player

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.session.MediaController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Re-tags the moved item so its queue section is kept after the move.
fun PlayerViewModel.moveQueueItemAfterDelay(player: MediaController, absoluteTo: Int, willBeInPlayNext: Boolean) {
    viewModelScope.launch {
        // The item is read only after this pause, so it is whatever the controller holds at
        // absoluteTo by then.
        delay(50)
        val item = player.getMediaItemAt(absoluteTo)
        val faultyMeta = item.mediaMetadata
        val tag = if (willBeInPlayNext) "play_next" else "manual"
        val extras = faultyMeta.extras ?: Bundle()
        extras.putString("queue_tag", tag)
        val newMeta = faultyMeta.buildUpon().setExtras(extras).build()
        
        // If the item has no local URI, the launch returns here and the queue is left unchanged.
        val correctedItem = MediaItem.Builder()
            .setUri(item.localConfiguration?.uri ?: return@launch)
            .setMediaId(item.mediaId)
            .setMediaMetadata(newMeta)
            .setTag(tag)
            .build()
            
        // Removing and re-adding at the same index keeps the item at its queue position.
        player.removeMediaItem(absoluteTo)
        player.addMediaItem(absoluteTo, correctedItem)
    }
}

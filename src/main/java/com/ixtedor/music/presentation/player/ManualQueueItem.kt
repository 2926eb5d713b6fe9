/*
 * Renders one row of the manual block. It reads the song by absolute queue index, but its move
 * actions use a position counted across the play-next and manual blocks together.
 */
package com.ixtedor.music.presentation.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixtedor.music.domain.model.Song

class ManualQueueItem(
    private val manualStart: Int,
    private val queue: List<Song>,
    private val playNextCount: Int,
    private val onItemClick: (Int) -> Unit,
    private val onRemoveItem: (Int) -> Unit,
    private val onMoveItem: (Int, Int) -> Unit,
    private val totalManual: Int
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val globalIndex = manualStart + index
        if (globalIndex >= 0 && globalIndex < queue.size) {
            val song = queue[globalIndex]
            // Offset by playNextCount because this block follows the play-next rows; e.g. 2
            // play-next rows and index 0 give 2, so move-up stays available.
            val manualVirtualIndex = playNextCount + index
            val onClick = remember(onItemClick, globalIndex) { QueueUiSelectAction(onItemClick, globalIndex) }
            val onRemove = remember(onRemoveItem, globalIndex) { QueueUiRemoveAction(onRemoveItem, globalIndex) }
            val onMoveUp = if (manualVirtualIndex > 0) remember(onMoveItem, manualVirtualIndex) { QueueUiMoveUpAction(onMoveItem, manualVirtualIndex) } else null
            // The last row of the combined block gets no move-down action: with totalManual 5,
            // position 4 gets null.
            val onMoveDown = if (manualVirtualIndex < totalManual - 1) remember(onMoveItem, manualVirtualIndex) { QueueUiMoveDownAction(onMoveItem, manualVirtualIndex) } else null
            QueueItem(song, false, onClick, onRemove, true, onMoveUp, onMoveDown)
        }
    }
}

/*
 * Renders one row of the context section, turning its list position into a queue index by adding
 * the section's start offset.
 */
package com.ixtedor.music.presentation.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixtedor.music.domain.model.Song

/** Item UI de contexto (próximas de fila normal). */
class ContextQueueItem(
    private val contextStartIndex: Int,
    private val queue: List<Song>,
    private val onItemClick: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val idx = contextStartIndex + index
        // Out-of-range indices render nothing, e.g. start 5 with queue size 6 shows only list
        // position 0.
        if (idx >= 0 && idx < queue.size) {
            val song = queue[idx]
            val onClick = remember(onItemClick, idx) { ContextItemClickAction(onItemClick, idx) }
            QueueItem(song, false, onClick)
        }
    }
}

/*
 * Draws one play-next row of a queue sheet by turning a block-relative offset into an absolute
 * queue index. Click and remove get that absolute index, while move up and move down get
 * block-relative offsets.
 */
package com.ixtedor.music.presentation.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ixtedor.music.domain.model.Song

// Clase para los elementos del bloque "Reproducir a continuación" (PlayNext), con botones para mover
class QueueBottomSheetPlayNextItem(
    private val playNextStart: Int,
    private val queue: List<Song>,
    private val onItemClick: (Int) -> Unit,
    private val onRemoveItem: (Int) -> Unit,
    private val onMoveItem: (Int, Int) -> Unit,
    private val totalManual: Int
) {

    @Composable
    operator fun invoke(items: LazyItemScope, kOffset: Int) {
        // For example, playNextStart 5 and kOffset 2 give queue index 7. If the index falls
        // outside the queue, nothing is drawn.
        val realIndex = playNextStart + kOffset
        // Solo se dibuja si el índice real está dentro de la cola
        if (realIndex in queue.indices) {
            QueueItem(
                song = queue[realIndex],
                isPlaying = false,
                onClick = remember(realIndex, onItemClick) { { onItemClick(realIndex) } },
                onRemove = remember(realIndex, onRemoveItem) { { onRemoveItem(realIndex) } },
                canDrag = true,
                onMoveUp = if (kOffset > 0) remember(
                    kOffset,
                    onMoveItem
                ) { { onMoveItem(kOffset, kOffset - 1) } } else null,
                onMoveDown = if (kOffset < totalManual - 1) remember(
                    kOffset,
                    onMoveItem
                ) { { onMoveItem(kOffset, kOffset + 1) } } else null
            )
        }
    }
}

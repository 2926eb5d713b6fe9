/*
 * Fills a lazy list with the queue split into sections: the current song, play-next rows, manual
 * rows and the remaining context rows. Each section's start is derived from currentIndex and the
 * two counts, and each row factory adds its section start to the relative index it receives.
 */
package com.ixtedor.music.presentation.player

import androidx.compose.foundation.lazy.LazyListScope
import com.ixtedor.music.domain.model.Song

class QueueLazyListContent(
    private val currentIndex: Int,
    private val playNextCount: Int,
    private val manualQueueCount: Int,
    private val queue: List<Song>,
    private val onItemClick: (Int) -> Unit,
    private val onRemoveItem: (Int) -> Unit,
    private val onMoveItem: (Int, Int) -> Unit,
    private val isSmartQueueActive: Boolean
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val startAfterCurrent = currentIndex + 1
        val startManual = startAfterCurrent + playNextCount
        // E.g. current 3, playNext 2 and manual 1 give starts 4, 6 and 7.
        val startContext = startManual + manualQueueCount

        // An out-of-range current index, such as -1, skips the current-song row.
        if (currentIndex in queue.indices) {
            scope.item { QueueBottomSheetItem(queue, currentIndex, onItemClick)(this) }
        }

        // Both blocks share one label and one total, so move limits span the play-next and manual
        // rows together.
        val manualTotal = playNextCount + manualQueueCount
        if (manualTotal > 0) {
            scope.item(content = PlayerScreenSlots.nextInQueueLabel)

            if (playNextCount > 0) {
                scope.items(playNextCount, key = QueueBottomSheetPlayNextKey(startAfterCurrent, queue)) {
                    QueueBottomSheetPlayNextItem(startAfterCurrent, queue, onItemClick, onRemoveItem, onMoveItem, manualTotal)(this, it)
                }
            }
            if (playNextCount > 0 && manualQueueCount > 0) {
                scope.item(content = PlayerScreenSlots.queueBlockDivider)
            }
            if (manualQueueCount > 0) {
                scope.items(manualQueueCount, key = QueueBottomSheetManualKey(startManual, queue)) {
                    ManualQueueItem(
                        manualStart = startManual,
                        queue = queue,
                        playNextCount = playNextCount,
                        onItemClick = onItemClick,
                        onRemoveItem = onRemoveItem,
                        onMoveItem = onMoveItem,
                        totalManual = manualTotal
                    )(this, it)
                }
            }
        }

        // Context rows run from startContext to the end of the queue; with queue size 7 and
        // startContext 7, nothing is added.
        val hasContext = startContext < queue.size
        if (hasContext) {
            scope.item { QueueSectionLabel(isSmartQueueActive)(this) }
            val remaining = queue.size - startContext
            scope.items(remaining, key = ContextQueueItemKey(startContext, queue)) { ContextQueueItem(startContext, queue, onItemClick)(this, it) }
        }
    }
}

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
    /**
     * Rows follow queue order: current, play-next, manual, then the rest. With currentIndex 3, 2
     * play-next and 1 manual, the blocks start at 4, 6 and 7.
     */
    override fun invoke(scope: LazyListScope) {
        val startAfterCurrent = currentIndex + 1
        val startManual = startAfterCurrent + playNextCount
        val startContext = startManual + manualQueueCount

        // A currentIndex outside the queue, such as -1, shows no current row.
        if (currentIndex in queue.indices) {
            scope.item(content = CurrentQueueItem(queue, currentIndex, onItemClick))
        }

        val manualTotal = playNextCount + manualQueueCount
        if (manualTotal > 0) {
            scope.item(content = `ComposableSingletons$PlayerScreenKt`.INSTANCE.`getLambda_8$app_huaweiRelease`())

            if (playNextCount > 0) {
                scope.items(playNextCount, key = PlayNextKeyLambda(startAfterCurrent, queue), itemContent = PlayNextItemLambda(startAfterCurrent, queue, onItemClick, onRemoveItem, onMoveItem, manualTotal))
            }
            // The divider appears only between two non-empty manual groups.
            if (playNextCount > 0 && manualQueueCount > 0) {
                scope.item(content = `ComposableSingletons$PlayerScreenKt`.INSTANCE.`getLambda_9$app_huaweiRelease`())
            }
            if (manualQueueCount > 0) {
                scope.items(manualQueueCount, key = ManualKeyLambda(startManual, queue), itemContent = ManualQueueItemLambda(
                    manualStart = startManual,
                    queue = queue,
                    playNextCount = playNextCount,
                    onItemClick = onItemClick,
                    onRemoveItem = onRemoveItem,
                    onMoveItem = onMoveItem,
                    totalManual = manualTotal
                ))
            }
        }

        // Context rows start after both manual groups. Here remaining is always positive, so
        // items() never gets a zero or negative count.
        val hasContext = startContext < queue.size
        if (hasContext) {
            scope.item(content = QueueSectionLabel(isSmartQueueActive))
            val remaining = queue.size - startContext
            scope.items(remaining, key = ContextKeyLambda(startContext, queue), itemContent = ContextQueueItemLambda(startContext, queue, onItemClick))
        }
    }
}

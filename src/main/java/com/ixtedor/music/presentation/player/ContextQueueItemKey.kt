/*
 * Builds lazy-list keys for context rows from song id and queue index, e.g. id abc at index 7
 * gives abc_context_7.
 */
package com.ixtedor.music.presentation.player

import com.ixtedor.music.domain.model.Song

class ContextQueueItemKey(
    private val contextStartIndex: Int,
    private val queue: List<Song>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val idx = contextStartIndex + index
        return if (idx >= 0 && idx < queue.size) {
            "${queue[idx].id}_context_$idx"
        } else "err_ctx_$index"
    }
}

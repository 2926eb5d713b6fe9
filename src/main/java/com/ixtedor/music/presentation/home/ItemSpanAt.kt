/*
 * Lets a per-song span rule answer index-based grid span queries by passing along the scope and
 * the song found at that index in items.
 */
package com.ixtedor.music.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.ixtedor.music.domain.model.Song

private class ItemSpanAt(
    private val span: (LazyGridItemSpanScope, Song) -> GridItemSpan,
    private val items: List<Song>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * An index outside items throws IndexOutOfBoundsException rather than falling back to a
     * default span.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}

/*
 * Draws one search-result grid cell: the index picks a SearchResult from the held list, and each
 * callback given to SearchResultItem closes over that result, so every tap reports which result
 * was hit.
 */
package com.ixtedor.music.presentation.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.ixtedor.music.domain.model.SearchResult
import com.ixtedor.music.presentation.components.SearchResultItem

internal class SearchContentItemContent(
    private val items: List<SearchResult>,
    private val onDownloadClick: (SearchResult) -> Unit,
    private val onPlayClick: (SearchResult) -> Unit,
    private val activeDownloads: Set<String>,
    private val downloadedSongIds: Set<String>,
    private val onSongOptionsClick: (SearchResult) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val result = items[index]
        // Arguments are positional, so their order must match SearchResultItem's parameters.
        SearchResultItem(
            result,
            { onDownloadClick(result) },
            { onPlayClick(result) },
            result.id in activeDownloads,
            result.id in downloadedSongIds,
            { onSongOptionsClick(result) },
        )
    }
}

/*
 * Adapts a per-result span function to the index-based form that lazy grids use, by looking up the
 * item at each index.
 */
package com.ixtedor.music.presentation.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.ixtedor.music.domain.model.SearchResult

internal class SearchContentItemSpan(
    private val span: LazyGridItemSpanScope.(SearchResult) -> GridItemSpan,
    private val items: List<SearchResult>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The span scope is passed on as the extension receiver.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}

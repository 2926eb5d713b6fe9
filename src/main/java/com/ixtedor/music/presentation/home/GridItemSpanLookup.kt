/*
 * Turns a per-item span function into the index-based form that lazy grid span lookups take,
 * reading items from a fixed list.
 */
package com.ixtedor.music.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class GridItemSpanLookup(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan {
        // The scope passes through unchanged, and only the index is resolved to its item.
        val item = items.get(index)
        return span.invoke(scope, item)
    }
}

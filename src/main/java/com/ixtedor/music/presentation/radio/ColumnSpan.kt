/*
 * Grid span callback that gives every item it is applied to the same fixed column count.
 */
package com.ixtedor.music.presentation.radio

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class ColumnSpan(private val columns: Int) : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * The span scope is ignored.
     */
    override fun invoke(it: LazyGridItemSpanScope) = GridItemSpan(columns)
}

/*
 * Supplies a fixed column span for lazy grid items.
 */
package com.ixtedor.music.presentation.radio

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Makes a grid item span the full row.
internal class GridColumnSpan(
    private val columns: Int,
) : Function1<LazyGridItemSpanScope, GridItemSpan> {
    /**
     * The span is the value given at construction; the scope is not read.
     */
    public override operator fun invoke(scope: LazyGridItemSpanScope): GridItemSpan =
            GridItemSpan(currentLineSpan = columns)
}

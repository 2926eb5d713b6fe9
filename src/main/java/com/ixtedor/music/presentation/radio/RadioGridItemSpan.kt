package com.ixtedor.music.presentation.radio

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Lets a grid item take up the full row width
private class RadioGridItemSpan(private val columns: Int) :
    (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * The scope is ignored; the span is always the columns value passed in, e.g. 3 gives
     * GridItemSpan(3).
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan =
        GridItemSpan(columns)
}

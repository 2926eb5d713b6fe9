/*
 * Turns a per-station span function into the index-based span a lazy grid asks for by looking up
 * the station in items. An index outside the list throws.
 */
package com.ixtedor.music.presentation.radio

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.ixtedor.music.domain.model.RadioStation

class RadioItemSpan(
    private val span: (LazyGridItemSpanScope, RadioStation) -> GridItemSpan,
    private val items: List<RadioStation>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, items[index])
}

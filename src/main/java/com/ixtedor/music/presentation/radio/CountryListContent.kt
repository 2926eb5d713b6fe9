/*
 * Fills a lazy list with one row per filtered country from the current state. The key, content
 * type and row content all index into the same list snapshot, so index i always refers to the same
 * country in each. Every content type is null, so all rows share a single type.
 */
package com.ixtedor.music.presentation.radio

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class CountryListContent(
    private val state: State<RadioSearchState>,
    private val viewModel: RadioSearchViewModel,
    private val showBottomSheet: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    public override operator fun invoke(scope: LazyListScope) {
        val items = state.value.filteredCountries
        val itemContent = CountryItemContent(items = items, state = state,
                viewModel = viewModel, showBottomSheet = showBottomSheet)
        scope.items(count = items.size, key = ItemKeyAt(key = CountryKeySelector,
                items = items), contentType = ContentTypeAt(contentType = NullContentType,
                items = items), itemContent = { index -> itemContent(this, index) })
    }
}

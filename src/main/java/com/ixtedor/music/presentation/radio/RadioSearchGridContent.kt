package com.ixtedor.music.presentation.radio

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.RadioStation
import com.ixtedor.music.presentation.theme.NeonGreen

// ---------------------------------------------------------------------------
// Grid content lambda
// ---------------------------------------------------------------------------

internal class RadioSearchGridContent(
    private val columns: Int,
    private val stateDelegate: State<RadioSearchState>,
    private val favoritesDelegate: State<List<RadioStation>>,
    private val stations: List<RadioStation>,
    private val sectionTitle: String,
    private val showBottomSheetDelegate: MutableState<Boolean>,
    private val viewModel: RadioSearchViewModel,
    private val onPlayStation: (RadioStation) -> Unit,
) : (LazyGridScope) -> Unit {
    // Delegated so that every read, also inside item content, sees the current value
    private val state by stateDelegate
    private val favorites by favoritesDelegate

    override fun invoke(lazyGridScope: LazyGridScope): Unit =
        lazyGridScope.content()

    /**
     * The call order fixes the row order in the grid, from the header at the top to the stations
     * at the bottom. The country sheet is hosted by the screen, outside the grid.
     */
    private fun LazyGridScope.content() {
        headerSection()
        suggestionsSection()
        countrySection()
        sectionTitleSection()
        loadingOrFavoritesSection()
        stationsSection()
    }

    // Search header spanning the full row
    private fun LazyGridScope.headerSection() {
        item(span = GridColumnSpan(columns)) {
            RadioSearchHeader(state = state, viewModel = viewModel, showBottomSheet = showBottomSheetDelegate)
        }
    }

    // Query suggestions, only when there are any
    private fun LazyGridScope.suggestionsSection() {
        if (state.querySuggestions.isNotEmpty()) {
            item(span = GridColumnSpan(columns)) { SuggestionRowItem(state = stateDelegate, viewModel = viewModel) }
        }
    }

    // Regions of the selected country, shown while its states are present or loading
    private fun LazyGridScope.countrySection() {
        val country = state.selectedCountry
        // A selected country alone is not enough; the row is hidden once loading ends with no
        // states.
        if (country != null && (state.states.isNotEmpty() || state.isLoading)) {
            item(span = GridColumnSpan(columns)) { RadioRegionsHeader(country, stateDelegate, viewModel)(this) }
        }
    }

    // Section title of the station list
    private fun LazyGridScope.sectionTitleSection() {
        // An empty title adds no row.
        if (sectionTitle.isNotEmpty()) {
            item(span = ColumnSpan(columns)) { SectionHeader(sectionTitle)(this) }
        }
    }

    // Loading indicator while nothing is loaded yet, otherwise favorites when no search is active
    private fun LazyGridScope.loadingOrFavoritesSection() {
        // The indicator shows only on a first load. Once stations exist, a reload keeps them on
        // screen without a spinner.
        if (state.isLoading && stations.isEmpty()) {
            item(span = ColumnSpan(columns)) { CircularProgressIndicator(color = NeonGreen) }
            // Returning here also hides favorites while that first load runs.
            return
        }
        if (favorites.isNotEmpty() && state.query.isBlank() && state.selectedCountry == null) {
            item(span = ColumnSpan(columns)) { SectionHeader(stringResource(R.string.your_favorites))(this) }
            // These rows have no key, so they are tracked by position, and a station can appear
            // both here and in the list below.
            val content = RadioItemContent(favorites, viewModel, onPlayStation, favoritesDelegate)
            items(count = favorites.size) { index -> content(this, index) }
        }
    }

    // Station list
    private fun LazyGridScope.stationsSection() {
        val content = RadioItemContent(stations, viewModel, onPlayStation, favoritesDelegate)
        // Keys are station ids, so ids must be unique within stations; Compose rejects duplicate
        // keys in one lazy grid.
        items(
            count = stations.size,
            key = RadioItemKey({ it.id }, stations),
            contentType = RadioItemContentType(RadioItemNoContentType, stations),
        ) { index -> content(this, index) }
    }
}

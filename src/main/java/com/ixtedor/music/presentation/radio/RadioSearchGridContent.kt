package com.ixtedor.music.presentation.radio

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.ixtedor.music.domain.model.RadioStation

// ---------------------------------------------------------------------------
// Grid content lambda
// ---------------------------------------------------------------------------

internal class RadioSearchGridContent(
    private val columns: Int,
    stateDelegate: State<RadioSearchState>,
    favoritesDelegate: State<List<RadioStation>>,
    private val stations: List<RadioStation>,
    private val sectionTitle: String,
    showBottomSheetDelegate: MutableState<Boolean>,
    private val viewModel: RadioSearchViewModel,
    private val onPlayStation: (RadioStation) -> Unit,
) : (LazyGridScope) -> Unit {

    // Delegated so that every read, also inside item content, sees the current value
    private val state by stateDelegate
    private val favorites by favoritesDelegate
    private val showBottomSheet by showBottomSheetDelegate

    override fun invoke(lazyGridScope: LazyGridScope): Unit =
        lazyGridScope.content()

    /**
     * The call order fixes the row order in the grid, from the header at the top to the stations
     * at the bottom.
     */
    private fun LazyGridScope.content() {
        headerSection()
        suggestionsSection()
        bottomSheetSection()
        countrySection()
        sectionTitleSection()
        loadingOrFavoritesSection()
        stationsSection()
    }

    // Search header spanning the full row
    private fun LazyGridScope.headerSection() {
        item(
            span = { GridItemSpan(columns) },
            content = {
                SearchHeader(
                    state = state,
                    onQueryChange = viewModel::setQuery,
                    onOpenCountryPicker = viewModel::openCountryPicker,
                    onClearQuery = { viewModel.setQuery("") },
                )
            },
        )
    }

    // Query suggestions, only when there are any
    private fun LazyGridScope.suggestionsSection() {
        if (state.querySuggestions.isNotEmpty()) {
            item(
                span = { GridItemSpan(columns) },
                content = {
                    SuggestionsSection(
                        suggestions = state.querySuggestions,
                        onSuggestionClick = viewModel::setQuery,
                    )
                },
            )
        }
    }

    // Country picker bottom sheet
    private fun LazyGridScope.bottomSheetSection() {
        // This row is always added, even when the sheet is hidden; showBottomSheet decides whether
        // the sheet appears.
        item(
            span = { GridItemSpan(columns) },
            content = {
                CountryPickerBottomSheet(show = showBottomSheet, state = state)
            },
        )
    }

    // Selected country, shown while its states are present or loading
    private fun LazyGridScope.countrySection() {
        val country = state.selectedCountry
        // A selected country alone is not enough; the row is hidden once loading ends with no
        // states.
        if (country != null && (state.states.isNotEmpty() || state.isLoading)) {
            item(
                span = { GridItemSpan(columns) },
                content = {
                    CountrySection(
                        country = country,
                        onBackToSearch = viewModel::backToSearch,
                        onOpenCountryPicker = viewModel::openCountryPicker,
                    )
                },
            )
        }
    }

    // Section title for an active query or a selected country
    private fun LazyGridScope.sectionTitleSection() {
        // An empty title adds no row, even when a search or country is active.
        if ((state.query.isNotBlank() || state.selectedCountry != null) &&
            sectionTitle.isNotEmpty()
        ) {
            item(
                span = { GridItemSpan(columns) },
                content = { SectionTitle(sectionTitle = sectionTitle) },
            )
        }
    }

    // Loading indicator while nothing is loaded yet, otherwise favorites when no search is active
    private fun LazyGridScope.loadingOrFavoritesSection() {
        // The indicator shows only on a first load. Once stations exist, a reload keeps them on
        // screen without a spinner.
        if (state.isLoading && stations.isEmpty()) {
            item(span = { GridItemSpan(columns) }, content = { LoadingIndicator() })
            // Returning here also hides favorites while that first load runs.
            return
        }

        if (favorites.isNotEmpty() && state.query.isBlank() && state.selectedCountry == null) {
            item(span = { GridItemSpan(columns) }, content = { FavoritesHeader() })

            // These rows have no key, so they are tracked by position, and a station can appear
            // both here and in the list below.
            items(
                count = favorites.size,
                itemContent = { index ->
                    FavoriteStationsContent(
                        station = favorites[index],
                        viewModel = viewModel,
                        onPlayStation = onPlayStation,
                    )
                },
            )

            // The section title is passed in as the footer's count text, and no footer is added
            // when it is empty.
            if (sectionTitle.isNotEmpty()) {
                item(span = { GridItemSpan(columns) }, content = {
                    FavoritesFooter(countText = sectionTitle)
                })
            }
        }
    }

    // Station list
    private fun LazyGridScope.stationsSection() {
        // Keys are station ids, so ids must be unique within stations; Compose rejects duplicate
        // keys in one lazy grid.
        items(
            items = stations,
            key = { station: RadioStation -> station.id },
            itemContent = { station ->
                StationContent(
                    station = station,
                    viewModel = viewModel,
                    onPlayStation = onPlayStation,
                    favorites = favorites,
                )
            },
        )
    }
}

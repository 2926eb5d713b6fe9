/*
 * Builds the radio station search screen, its filter header, and small click and row helpers.
 * RadioSearchScreen collects the view model's UI state and favourites, then picks results or
 * suggestions and a section title from the active filters. It passes those State holders, the
 * sheet flag and the view model to RadioSearchGridContent, which builds the grid. While
 * showBottomSheet is true, a modal sheet offers a country filter field and list. The action
 * classes forward clicks to the view model, and getFlagEmoji turns a country code into a flag for
 * the country button.
 */
package com.ixtedor.music.presentation.radio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.RadioStation
import com.ixtedor.music.presentation.components.NeonTextField
import com.ixtedor.music.util.ResponsiveUtils

/**
 * Radio search: station name and city with autocomplete, a country (filterable sheet) and its
 * states, clearing the filters; without filters, the favourites and the locale's (or the global)
 * top stations. Choosing a station reports the click and hands it to [onStationSelected].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RadioSearchScreen(
    onNavigateBack: () -> Unit,
    onStationSelected: (RadioStation) -> Unit,
    viewModel: RadioSearchViewModel = hiltViewModel(),
) {
    // Kept as State holders because RadioSearchGridContent and CountryListContent receive them and
    // read their values when they run.
    val state = viewModel.uiState.collectAsState()
    val favorites = viewModel.favoriteStations.collectAsState()
    val showBottomSheet = remember { mutableStateOf(false) }
    // Two grid columns in portrait, four in landscape.
    val columns = ResponsiveUtils.getAdaptiveColumns(portraitColumns = 2, landscapeColumns = 4)
    // True once the name query has text or a country is chosen. It selects results over
    // suggestions for the grid.
    val filtered = state.value.query.isNotBlank() || state.value.selectedCountry != null
    // A chosen country wins over a query. With country Germany and query "jazz", the title names
    // Germany rather than search results.
    val sectionTitle = when {
        // The non-null assertion relies on the null check in this same branch.
        state.value.selectedCountry != null -> stringResource(R.string.radio_stations_in, state.value.selectedCountry!!.name)
        state.value.query.isNotBlank() -> stringResource(R.string.search_results)
        else -> stringResource(R.string.suggestions_top_global)
    }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // BackIconContent builds the back button's content, and the trailing call composes it
            // here.
            BackIconContent(onNavigateBack)()
            Text(stringResource(R.string.discover_radio), style = MaterialTheme.typography.headlineSmall)
        }
        // Uses a fixed column count with 12 dp gaps between cells in both directions.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = RadioSearchGridContent(
                columns = columns,
                stateDelegate = state,
                favoritesDelegate = favorites,
                stations = if (filtered) state.value.results else state.value.suggestions,
                sectionTitle = sectionTitle,
                showBottomSheetDelegate = showBottomSheet,
                viewModel = viewModel,
                onPlayStation = onStationSelected,
            ),
        )
    }
    // The sheet exists only while the flag is true. Swiping or tapping it away sets the flag back
    // to false.
    if (showBottomSheet.value) {
        ModalBottomSheet(onDismissRequest = { showBottomSheet.value = false }) {
            Column(Modifier.padding(horizontal = 16.dp)) {
                Text(stringResource(R.string.radio_selector_title), style = MaterialTheme.typography.titleMedium)
                // Edits countrySearchQuery through CountrySearchQueryChange, which is given the
                // view model.
                NeonTextField(
                    value = state.value.countrySearchQuery,
                    onValueChange = CountrySearchQueryChange(viewModel),
                    placeholder = stringResource(R.string.radio_filter_country_placeholder),
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                )
                // The country list also gets the sheet flag, the same holder that the header's
                // country button sets.
                LazyColumn(content = CountryListContent(state, viewModel, showBottomSheet))
            }
        }
    }
}

/** Station name and city fields, the country button and clearing the filters. */
@Composable
internal fun RadioSearchHeader(state: RadioSearchState, viewModel: RadioSearchViewModel, showBottomSheet: MutableState<Boolean>) {
    // The two fields edit query and cityQuery directly through the view model.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        NeonTextField(state.query, viewModel::onSearchQueryChanged, stringResource(R.string.search_radio_placeholder), Modifier.fillMaxWidth())
        NeonTextField(state.cityQuery, viewModel::onCityQueryChanged, "City", Modifier.fillMaxWidth())
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = OpenCountrySheetAction(showBottomSheet)) {
                // With a country chosen, the button reads flag, space, name; for example, "DE" and
                // Germany give "🇩🇪 Germany". Otherwise it shows the select-country text.
                Text(state.selectedCountry?.let { getFlagEmoji(it.code) + " " + it.name } ?: stringResource(R.string.radio_select_country_button))
            }
            // Clear appears when any of name, city or country is set.
            if (state.query.isNotBlank() || state.cityQuery.isNotBlank() || state.selectedCountry != null) {
                TextButton(onClick = viewModel::onClearFilters) { Text(stringResource(R.string.clear_results)) }
            }
        }
    }
}

/** Reports the click to Radio Browser, then plays the station. */
internal class RadioStationPlayAction(
    private val viewModel: RadioSearchViewModel,
    private val station: RadioStation,
    private val onPlayStation: (RadioStation) -> Unit,
) : () -> Unit {
    /**
     * The click is reported before onPlayStation is called.
     */
    override fun invoke() {
        viewModel.onStationClicked(station)
        onPlayStation(station)
    }
}

internal class RadioStationFavoriteAction(
    private val viewModel: RadioSearchViewModel,
    private val station: RadioStation,
) : () -> Unit {
    /**
     * Each invocation toggles the station's favourite through the view model.
     */
    override fun invoke() = viewModel.toggleFavorite(station)
}

/** One chip per state of the selected country; choosing the selected one again deselects it. */
internal class RadioRegionsRowContent(
    private val stateDelegate: State<RadioSearchState>,
    private val viewModel: RadioSearchViewModel,
) : (LazyListScope) -> Unit {
    /**
     * Reads the list of states once when the row is built. Each chip compares its region to
     * selectedState at composition and passes the tapped region to onStateSelected.
     */
    override fun invoke(scope: LazyListScope) {
        val states = stateDelegate.value.states
        scope.items(states.size) { index ->
            val region = states[index]
            FilterChip(
                selected = stateDelegate.value.selectedState == region,
                onClick = { viewModel.onStateSelected(region) },
                label = { Text(region.name) },
            )
        }
    }
}

/**
 * Picking a suggestion makes it the search query.
 */
internal fun suggestionClick(viewModel: RadioSearchViewModel, option: String): () -> Unit = { viewModel.onSearchQueryChanged(option) }

internal fun suggestionLabel(option: String): @Composable () -> Unit = { Text(option) }

/** The regional-indicator flag of a two-letter country code, e.g. "DE" gives 🇩🇪; other codes give "". */
internal fun getFlagEmoji(countryCode: String): String {
    // Requires exactly two letters, so "USA" or "U1" returns at once.
    if (countryCode.length != 2 || !countryCode.all { it.isLetter() }) return ""
    // Each uppercased letter's offset from 'A' is added to the regional indicator A code point.
    // For 'D' the offset is 3, so 0x1F1E6 + 3 = 0x1F1E9, which Character.toChars builds as a
    // surrogate pair. Lowercase "de" gives the same flag as "DE".
    return countryCode.uppercase().map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
}

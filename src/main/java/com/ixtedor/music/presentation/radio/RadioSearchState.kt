/*
 * Holds the immutable state for radio station search: queries, results, suggestions, loading and
 * error flags, and country and state selections; filteredCountries is derived from countries and
 * countrySearchQuery.
 */
package com.ixtedor.music.presentation.radio

import com.ixtedor.music.domain.model.Country
import com.ixtedor.music.domain.model.RadioState
import com.ixtedor.music.domain.model.RadioStation

data class RadioSearchState(
    val query: String = "",
    val cityQuery: String = "",
    val results: List<RadioStation> = emptyList(),
    val suggestions: List<RadioStation> = emptyList(),
    val isLoading: Boolean = false,
    val countries: List<Country> = emptyList(),
    val countrySearchQuery: String = "",
    val selectedCountry: Country? = null,
    val states: List<RadioState> = emptyList(),
    val selectedState: RadioState? = null,
    val querySuggestions: List<String> = emptyList(),
    val errorMessage: String? = null,
) {
    /**
     * A blank or whitespace-only query returns every country; otherwise it keeps names containing
     * the query in any case, so "ger" keeps "Germany". It is recomputed on each read, not stored.
     */
    val filteredCountries: List<Country>
        get() = if (countrySearchQuery.isBlank()) countries
                else countries.filter { it.name.contains(countrySearchQuery, ignoreCase = true) }
}

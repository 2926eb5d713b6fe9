/*
 * A Hilt ViewModel drives a radio station search screen. It keeps one immutable RadioSearchState
 * in a MutableStateFlow and replaces it with copy() on every change, and it also exposes favorite
 * stations from the repository. On creation it seeds the country list from the locale. It then
 * loads the full country list, which auto-selects a country by device location or locale, and
 * loads starting suggestions. Typing goes through a debounced scheduleSearch, while country and
 * state picks load states and call performSearch. performSearch reads a snapshot of the state and
 * writes the results back, and two Job fields let newer input cancel older work.
 */
package com.ixtedor.music.presentation.radio

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtedor.music.domain.model.Country
import com.ixtedor.music.domain.model.RadioState
import com.ixtedor.music.domain.model.RadioStation
import com.ixtedor.music.domain.repository.RadioRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class RadioSearchViewModel @Inject constructor(
    private val radioRepository: RadioRepository,
    private val application: Application
) : ViewModel() {

    private val _uiState = MutableStateFlow(RadioSearchState())
    
    val uiState: StateFlow<RadioSearchState> = _uiState.asStateFlow()

    /**
     * Starts with an empty list and keeps collecting for 5000 ms after the last subscriber leaves,
     * so a brief UI restart does not restart the repository flow.
     */
    val favoriteStations: StateFlow<List<RadioStation>> = radioRepository.getFavoriteStations()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private var searchJob: Job? = null
    private var performJob: Job? = null
    
    /**
     * Order matters: the locale seed goes in first, so the country list is not empty while
     * loadCountries waits on the network.
     */
    init {
        val localeCode = Locale.getDefault().country
        val localeName = Locale.getDefault().getDisplayCountry(Locale.getDefault())
        if (localeCode.isNotBlank()) {
            // The third Country argument is passed as 0. loadCountries later replaces this
            // one-item list whole.
            _uiState.value = _uiState.value.copy(countries = listOf(Country(localeName, localeCode, 0)))
        }
        loadCountries()
        loadSuggestions()
    }

    private fun loadCountries() {
        viewModelScope.launch {
            radioRepository.getCountries().onSuccess { list ->
                val uniqueList = list.distinctBy { it.name.lowercase().trim() }
                val sortedList = uniqueList.sortedBy { it.name }
                _uiState.value = _uiState.value.copy(countries = sortedList)
                
                detectAndSelectCountry(sortedList)
            }
        }
    }

    // Prefers the country from the device location, falling back to the locale's country.
    private fun detectAndSelectCountry(availableCountries: List<Country>) {
        // Runs on IO because the last-known-location lookup and the Geocoder call block. Any
        // exception is only logged and leaves no country selected.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                var countryCode: String? = getCountryCodeFromLocation()
                
                if (countryCode == null) {
                    countryCode = getCountryCodeFromLocale()
                    Log.d("RadioSearchVM", "Used fallback country: $countryCode")
                } else {
                    Log.d("RadioSearchVM", "Used location country: $countryCode")
                }
                
                // The locale fallback can be blank, and selectCountryByCode ignores blank codes.
                selectCountryByCode(availableCountries, countryCode)
            } catch (e: Exception) {
                Log.e("RadioSearchVM", "Error in auto-selection", e)
            }
        }
    }

    /**
     * Uses the synchronous getFromLocation overload, which newer Android versions mark as
     * deprecated.
     */
    @Suppress("DEPRECATION")
    private fun getCountryCodeFromLocation(): String? {
        val permission = Manifest.permission.ACCESS_COARSE_LOCATION
        // Only checks the coarse-location permission and never asks for it, so without a grant the
        // locale fallback is used.
        if (ContextCompat.checkSelfPermission(application, permission) != PackageManager.PERMISSION_GRANTED) {
            return null
        }

        return try {
            val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            
            // Prefers the network provider's cached fix over GPS. Both can be null when no fix is
            // cached.
            val location: Location? = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) 
                ?: locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

            if (location != null) {
                val geocoder = Geocoder(application, Locale.getDefault())
                // At most one address is asked for, and a null or empty result gives a null code.
                val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                addresses?.firstOrNull()?.countryCode
            } else {
                null
            }
        } catch (e: Exception) {
            Log.w("RadioSearchVM", "Location check failed safely: ${e.message}")
            null
        }
    }

    private fun getCountryCodeFromLocale(): String {
        return Locale.getDefault().country
    }

    private suspend fun selectCountryByCode(availableCountries: List<Country>, code: String) {
        if (code.isBlank()) return

        // The match ignores case, so a geocoded "de" selects a country whose code is "DE".
        val match = availableCountries.find { it.code.equals(code, ignoreCase = true) }
        
        if (match != null) {
            // selectCountry runs on the main dispatcher, the same one the UI handlers use, so its
            // read-copy-write of _uiState does not interleave with theirs.
            withContext(Dispatchers.Main) {
                selectCountry(match)
            }
        }
    }

    /**
     * Only stores the text. No search or request is triggered.
     */
    fun onCountrySearchQueryChanged(query: String) {
        _uiState.value = _uiState.value.copy(countrySearchQuery = query)
    }

    private fun loadSuggestions() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            val country = Locale.getDefault().country
            if (country.isBlank()) {
                loadGlobalTop()
                return@launch
            }
            val result = radioRepository.getStationsByCountry(country)
            result.onSuccess { list ->
                _uiState.value = _uiState.value.copy(suggestions = list, isLoading = false)
            }
            // On failure it falls back to the global top list, which clears isLoading whether that
            // call succeeds or fails.
            if (result.exceptionOrNull() != null) {
                loadGlobalTop()
            }
        }
    }

    private fun loadGlobalTop() {
        viewModelScope.launch {
            val result = radioRepository.getTopStations()
            result.onSuccess { list ->
                _uiState.value = _uiState.value.copy(suggestions = list, isLoading = false)
            }
            if (result.exceptionOrNull() != null) {
                _uiState.value = _uiState.value.copy(isLoading = false)
            }
        }
    }

    fun onSearchQueryChanged(query: String) {
        _uiState.value = _uiState.value.copy(query = query)
        scheduleSearch()
    }

    /**
     * Both query handlers share scheduleSearch, so a change to either restarts the same debounce.
     */
    fun onCityQueryChanged(query: String) {
        _uiState.value = _uiState.value.copy(cityQuery = query)
        scheduleSearch()
    }

    // Loads autocomplete suggestions, then runs the full search after a short debounce.
    private fun scheduleSearch() {
        // Cancelling drops the previous debounce timer and any suggestion request still in flight,
        // so only the latest keystroke reaches performSearch.
        searchJob?.cancel()
        val currentQuery = _uiState.value.query
        searchJob = viewModelScope.launch {
            // A one-letter query such as "a" clears the suggestions instead of requesting them.
            if (currentQuery.length < 2) {
                _uiState.value = _uiState.value.copy(querySuggestions = emptyList())
            } else {
                radioRepository.searchSuggestions(currentQuery).onSuccess { list ->
                    _uiState.value = _uiState.value.copy(querySuggestions = list)
                }
            }
            // The 500 ms wait begins after the suggestion request returns, not at the keystroke.
            delay(500)
            performSearch()
        }
    }

    /**
     * Tapping the selected country again clears the country, its states and the results without
     * searching. A null pick while a country is selected reaches selectCountry, which ignores it.
     */
    fun onCountrySelected(country: Country?) {
        // Stops a pending debounced search, which would otherwise run against the old country
        // scope.
        searchJob?.cancel()  
        
        if (_uiState.value.selectedCountry == country) {
            _uiState.value = _uiState.value.copy(
                results = emptyList(),
                selectedCountry = null, 
                states = emptyList(),
                selectedState = null
            )
        } else {
            selectCountry(country)
        }
    }

    private fun selectCountry(country: Country?) {
        if (country == null) return
        _uiState.value = _uiState.value.copy(
            results = emptyList(),
            selectedCountry = country,
            states = emptyList(),
            selectedState = null,
            isLoading = true
        )
        
        viewModelScope.launch {
            // States are looked up by country name, not by code.
            val result = radioRepository.getStates(null, country.name)
            result.onSuccess { stateList ->
                _uiState.value = _uiState.value.copy(
                    states = stateList, 
                    isLoading = false
                )
                // Whether the states load or not, the search runs next. By then selectedCountry is
                // set, so performSearch has a scope.
                performSearch() 
            }
            if (result.exceptionOrNull() != null) {
                _uiState.value = _uiState.value.copy(isLoading = false)
                performSearch()
            }
        }
    }

    fun onStateSelected(state: RadioState?) {
        searchJob?.cancel()
        // Re-selecting the current state clears it and the results but keeps the country, and no
        // new search runs.
        if (_uiState.value.selectedState == state) {
            _uiState.value = _uiState.value.copy(selectedState = null, results = emptyList())
        } else {
            _uiState.value = _uiState.value.copy(selectedState = state, isLoading = true)
            performSearch()
        }
    }

    fun onClearFilters() {
        _uiState.value = _uiState.value.copy(
            query = "",
            cityQuery = "",
            selectedCountry = null,
            selectedState = null,
            states = emptyList()
        )
        // With every filter cleared and a blank query, performSearch takes its early-return path
        // and empties the results.
        performSearch()
    }

    private fun performSearch() {
        val state = _uiState.value
        // A selected country or state alone is enough to search with an empty query.
        val hasScope = state.selectedCountry != null || state.selectedState != null

        if (state.query.isBlank() && !hasScope) {
            _uiState.value = _uiState.value.copy(results = emptyList())
            return
        }

        // A newer search replaces a running one, whose results would otherwise land last
        performJob?.cancel()
        performJob = viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            // Values come from the snapshot taken before launch, so changes made while the request
            // runs are not seen by it.
            val countryCode = state.selectedCountry?.code
            val stateName = state.selectedState?.name
            
            // A blank query is sent as null. The third argument is always null here.
            radioRepository.searchStations(
                if (state.query.isNotBlank()) state.query else null,
                countryCode,
                null,
                stateName
            ).onSuccess { stations ->
                _uiState.value = _uiState.value.copy(isLoading = false, results = stations)
            }.onFailure { e ->
                Log.e("RadioSearchVM", "Search failed: ${e.message}")
                // Earlier results are kept on failure, and only the error text and the loading
                // flag change.
                _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = e.message)
            }
        }
    }

    fun toggleFavorite(station: RadioStation) {
        viewModelScope.launch {
            // Does not touch _uiState. Changes reach the UI only through whatever
            // getFavoriteStations emits.
            radioRepository.toggleFavorite(station)
        }
    }

    fun onStationClicked(station: RadioStation) {
        viewModelScope.launch {
            // Only the station id is sent, and the result is ignored.
            radioRepository.reportClick(station.id)
        }
    }
}

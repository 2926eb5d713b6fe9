/*
 * Declares the radio data contract. One-shot lookups are suspend calls that return Result-wrapped
 * lists of stations, countries, states or suggestion strings. Favorite state is instead exposed as
 * Flows that callers keep collecting.
 */
package com.ixtedor.music.domain.repository

import com.ixtedor.music.domain.model.Country
import com.ixtedor.music.domain.model.RadioState
import com.ixtedor.music.domain.model.RadioStation
import kotlinx.coroutines.flow.Flow

interface RadioRepository {
    suspend fun getTopStations(): Result<List<RadioStation>>
    /**
     * All four filters default to null, so callers pass only the criteria they need; how null
     * filters combine is left to the implementation.
     */
    suspend fun searchStations(name: String? = null, countryCode: String? = null, tag: String? = null, state: String? = null): Result<List<RadioStation>>
    suspend fun searchSuggestions(query: String): Result<List<String>>
    suspend fun getCountries(): Result<List<Country>>
    suspend fun getStationsByCountry(countryCode: String): Result<List<RadioStation>>
    suspend fun getStationsByState(state: String): Result<List<RadioStation>>
    suspend fun getStates(countryCode: String? = null, countryName: String? = null): Result<List<RadioState>>
    /**
     * Unlike the lookups, this returns no Result, so callers have no success or failure value to
     * inspect.
     */
    suspend fun reportClick(stationId: String)
    
    /**
     * Not suspending: callers collect the returned Flow to follow the favorites list as it
     * changes.
     */
    fun getFavoriteStations(): Flow<List<RadioStation>>
    fun isFavorite(id: String): Flow<Boolean>
    suspend fun toggleFavorite(station: RadioStation)
}

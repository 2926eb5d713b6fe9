/*
 * Fetches radio stations, countries and states from RadioBrowserApi, maps them to domain models,
 * and keeps favorites in RadioStationDao, which it exposes as Flows. The four station queries map
 * every item the same way: the resolved stream URL is preferred, and resolveLogo builds the logo
 * URL. Top stations are kept in memory for five minutes. Countries and states use two cache
 * levels, memory and then a JSON file in the app cache directory, which stay fresh for 24 hours.
 * Network failures come back as Result.failure, except that countries and states fall back to
 * stale memory data first.
 */
package com.ixtedor.music.data.repository

import android.app.Application
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixtedor.music.data.local.dao.RadioStationDao
import com.ixtedor.music.data.local.entity.toDomain
import com.ixtedor.music.data.local.entity.toEntity
import com.ixtedor.music.data.remote.RadioBrowserApi
import com.ixtedor.music.data.remote.ServiceUrls
import com.ixtedor.music.domain.model.Country
import com.ixtedor.music.domain.model.RadioState
import com.ixtedor.music.domain.model.RadioStation
import com.ixtedor.music.domain.repository.RadioRepository
import java.io.File
import java.net.URI
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Every cache field is a plain var with no locking, so freshness checks and writes depend on the
 * order in which the suspend calls run.
 */
class RadioRepositoryImpl @Inject constructor(
    private val api: RadioBrowserApi,
    private val radioDao: RadioStationDao,
    private val application: Application
) : RadioRepository {

    private val gson = Gson()
    /**
     * The disk copies are read only when the matching memory list is null, which means once per
     * instance unless that read fails or finds an empty list.
     */
    private val countriesFile = File(application.cacheDir, "countries_cache.json")
    private val statesFile = File(application.cacheDir, "states_cache.json")
    
    private var cachedCountries: List<Country>? = null
    /**
     * A timestamp of zero never passes a freshness check on its own, because each check also
     * requires a non-null list.
     */
    private var countriesCacheTimestamp: Long = 0
    private var cachedAllStates: List<RadioState>? = null
    private var statesCacheTimestamp: Long = 0
    
    private var cachedTopStations: List<RadioStation>? = null
    private var cacheTimestamp: Long = 0
    private val CACHE_DURATION_MS = 5 * 60 * 1000L // 5 minutos
    private val CACHE_DURATION_COUNTRIES_MS = 24 * 60 * 60 * 1000L // 24 horas

    /**
     * Always returns the backend image URL for stationId, and adds a fallback parameter when an
     * alternative logo can be found. The homepage's host wins over the station's own favicon.
     */
    private fun resolveLogo(stationId: String, favicon: String?, homepage: String?): String {
        val baseBackendImage = "${ServiceUrls.radioImage}api/v1/radio/image/$stationId?quality=md"
        
        var alternativeLogo = ""
        if (!homepage.isNullOrBlank()) {
            try {
                // A malformed homepage makes URI throw, and the empty catch below swallows it. A
                // string with no scheme, such as a bare word, parses with a null host. Both cases
                // fall through to the favicon.
                val uri = URI(homepage)
                val domain = uri.host
                if (!domain.isNullOrBlank()) {
                    // Intentar obtener favicon HD de Google
                    alternativeLogo = "https://www.google.com/s2/favicons?domain=$domain&sz=256"
                }
            } catch (e: Exception) {}
        }
        
        // Si no pudimos obtener uno de dominio, usamos el favicon que trae radio-browser como respaldo
        if (alternativeLogo.isBlank()) {
            // A null favicon becomes an empty string, which leads to the plain backend URL below.
            alternativeLogo = favicon ?: ""
        }
        
        return if (alternativeLogo.isNotBlank()) {
            try {
                // The fallback is itself a URL with its own query, so it is encoded. Otherwise its
                // ? and & would merge into the backend query. A space becomes +.
                val encoded = URLEncoder.encode(alternativeLogo, "UTF-8")
                "$baseBackendImage&fallback=$encoded"
            } catch (e: Exception) {
                baseBackendImage
            }
        } else {
            baseBackendImage
        }
    }

    override suspend fun getStationsByCountry(countryCode: String): Result<List<RadioStation>> {
        return try {
            // Each item uses urlResolved unless it is null or blank, and then url. Tags are split
            // on commas without trimming, so "rock, pop" gives "rock" and " pop", and an empty
            // tags string gives one empty tag.
            val stations = api.getStationsByCountry(countryCode, limit = 1000).map {
                val streamUrl = if (it.urlResolved.isNullOrBlank()) it.url else it.urlResolved
                RadioStation(
                    id = it.id,
                    name = it.name,
                    streamUrl = streamUrl,
                    logoUrl = resolveLogo(it.id, it.favicon, it.homepage),
                    tags = it.tags?.split(",") ?: emptyList(),
                    countryCode = it.countryCode ?: ""
                )
            }
            Result.success(stations)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getStationsByState(state: String): Result<List<RadioStation>> {
        return try {
            // Uses the same mapping as getStationsByCountry, with the same limit of 1000.
            val stations = api.getStationsByState(state, limit = 1000).map {
                val streamUrl = if (it.urlResolved.isNullOrBlank()) it.url else it.urlResolved
                RadioStation(
                    id = it.id,
                    name = it.name,
                    streamUrl = streamUrl,
                    logoUrl = resolveLogo(it.id, it.favicon, it.homepage),
                    tags = it.tags?.split(",") ?: emptyList(),
                    countryCode = it.countryCode ?: ""
                )
            }
            Result.success(stations)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getTopStations(): Result<List<RadioStation>> {
        val now = System.currentTimeMillis()
        
        // Servir desde caché en memoria si es reciente (5 minutos)
        if (cachedTopStations != null && (now - cacheTimestamp) < CACHE_DURATION_MS) {
            return Result.success(cachedTopStations!!)
        }

        return try {
            // Only 30 stations are requested, and each successful call replaces the cache and
            // restarts the five-minute window.
            val stations = api.getTopStations(limit = 30).map {
                val streamUrl = if (it.urlResolved.isNullOrBlank()) it.url else it.urlResolved
                RadioStation(
                    id = it.id,
                    name = it.name,
                    streamUrl = streamUrl,
                    logoUrl = resolveLogo(it.id, it.favicon, it.homepage),
                    tags = it.tags?.split(",") ?: emptyList(),
                    countryCode = it.countryCode ?: ""
                )
            }
            cachedTopStations = stations
            cacheTimestamp = now
            Result.success(stations)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun searchStations(
        name: String?,
        countryCode: String?,
        tag: String?,
        state: String?
    ): Result<List<RadioStation>> {
        return try {
            // Passes all four filters through unchanged, nulls included, with the same per-item
            // mapping as the other station queries.
            val stations = api.searchStations(name, countryCode, tag, state, limit = 1000).map {
                val streamUrl = if (it.urlResolved.isNullOrBlank()) it.url else it.urlResolved
                RadioStation(
                    id = it.id,
                    name = it.name,
                    streamUrl = streamUrl,
                    logoUrl = resolveLogo(it.id, it.favicon, it.homepage),
                    tags = it.tags?.split(",") ?: emptyList(),
                    countryCode = it.countryCode ?: ""
                )
            }
            Result.success(stations)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override fun getFavoriteStations(): Flow<List<RadioStation>> {
        // Re-maps the whole list each time the DAO emits.
        return radioDao.getAllFavorites().map { list -> list.map { it.toDomain() } }
    }

    /**
     * Reads first and then inserts or deletes, so calling it twice in a row restores the original
     * state.
     */
    override suspend fun toggleFavorite(station: RadioStation) {
        val existing = radioDao.getFavoriteById(station.id)
        if (existing != null) {
            radioDao.deleteFavorite(existing)
        } else {
            radioDao.insertFavorite(station.toEntity())
        }
    }

    override fun isFavorite(id: String): Flow<Boolean> {
        return radioDao.isFavorite(id)
    }

    override suspend fun getCountries(): Result<List<Country>> {
        val now = System.currentTimeMillis()
        
        // 1. Servir desde RAM si es reciente (24h)
        if (cachedCountries != null && (now - countriesCacheTimestamp) < CACHE_DURATION_COUNTRIES_MS) {
            return Result.success(cachedCountries!!)
        }

        // 2. Si no hay cache en RAM, intentar leer de disco primero
        if (cachedCountries == null && countriesFile.exists()) {
            try {
                val json = countriesFile.readText()
                val type = object : TypeToken<List<Country>>() {}.type
                val diskCountries: List<Country> = gson.fromJson(json, type)
                if (diskCountries.isNotEmpty()) {
                    cachedCountries = diskCountries
                    // Takes the file's modification time as the cache age, so a file written 30
                    // hours ago counts as stale. Its contents still load into memory as a
                    // fallback.
                    countriesCacheTimestamp = countriesFile.lastModified()
                    
                    // Si el de disco también es reciente, retornamos éste para dar respuesta rápida
                    if ((now - countriesCacheTimestamp) < CACHE_DURATION_COUNTRIES_MS) {
                        return Result.success(diskCountries)
                    }
                }
            } catch (e: Exception) {
                // Ignorar error de disco
            }
        }

        return try {
            // A null code becomes an empty string. Countries with no stations or a blank name are
            // dropped. Names differing only by case keep the first one seen. The sort is
            // case-sensitive.
            val countries = api.getCountries().map {
                Country(it.name, it.code ?: "", it.stationCount)
            }.filter { it.stationCount > 0 && it.name.isNotBlank() }
            .distinctBy { it.name.lowercase() }
            .sortedBy { it.name }
            
            // Actualizar caches
            cachedCountries = countries
            countriesCacheTimestamp = now
            
            // Guardar en disco para persistencia
            try {
                // A failed disk write is ignored, and memory still holds the new list.
                countriesFile.writeText(gson.toJson(countries))
            } catch (e: Exception) {}

            Result.success(countries)
        } catch (e: Exception) {
            // Si falla todo, devolver lo que haya en RAM como último recurso
            cachedCountries?.let { Result.success(it) } ?: Result.failure(e)
        }
    }

    override suspend fun getStates(countryCode: String?, countryName: String?): Result<List<RadioState>> {
        val targetCountryName = countryName ?: ""
        // A null or blank country name returns an empty list without touching any cache or the
        // network.
        if (targetCountryName.isBlank()) return Result.success(emptyList())

        val now = System.currentTimeMillis()

        // 1. Servir desde RAM si es reciente (24h)
        if (cachedAllStates != null && (now - statesCacheTimestamp) < CACHE_DURATION_COUNTRIES_MS) {
            // The cache holds the states of every country, and each call filters them by country
            // name, ignoring case.
            val filtered = cachedAllStates!!.filter { it.country.equals(targetCountryName, ignoreCase = true) }
            return Result.success(filtered)
        }

        // 2. Si no hay cache en RAM, intentar leer de disco
        if (cachedAllStates == null && statesFile.exists()) {
            try {
                val json = statesFile.readText()
                val type = object : TypeToken<List<RadioState>>() {}.type
                val diskStates: List<RadioState> = gson.fromJson(json, type)
                if (diskStates.isNotEmpty()) {
                    cachedAllStates = diskStates
                    statesCacheTimestamp = statesFile.lastModified()
                    
                    if ((now - statesCacheTimestamp) < CACHE_DURATION_COUNTRIES_MS) {
                        return Result.success(diskStates.filter { it.country.equals(targetCountryName, ignoreCase = true) })
                    }
                }
            } catch (e: Exception) {}
        }

        return try {
            // Requests the states of all countries by passing an empty string, so one download
            // serves every later country. Names are trimmed before the blank check. The dedup key
            // joins name and country in lowercase.
            val allStates = api.getStates("")
                .map { RadioState(it.name.trim(), it.country, it.stationCount) }
                .filter { it.name.isNotBlank() && it.stationCount > 0 }
                .distinctBy { "${it.name.lowercase()}${it.country.lowercase()}" }
                .sortedBy { it.name }

            // Actualizar caches
            cachedAllStates = allStates
            statesCacheTimestamp = now

            // Guardar en disco
            try {
                statesFile.writeText(gson.toJson(allStates))
            } catch (e: Exception) {}

            val filtered = allStates.filter { it.country.equals(targetCountryName, ignoreCase = true) }
            Result.success(filtered)
        } catch (e: Exception) {
            // Último recurso: cache en RAM
            cachedAllStates?.let { stored ->
                val filtered = stored.filter { it.country.equals(targetCountryName, ignoreCase = true) }
                // Returns from getStates itself, so Result.failure is reached only when memory is
                // empty.
                return Result.success(filtered)
            }
            Result.failure(e)
        }
    }

    override suspend fun reportClick(stationId: String) {
        try {
            // Failures are only logged and never thrown, so playback is not blocked by a failed
            // click report.
            api.reportClick(stationId)
        } catch (e: Exception) {
            Log.e("RadioRepo", "Failed to report click for $stationId", e)
        }
    }

    override suspend fun searchSuggestions(query: String): Result<List<String>> {
        return try {
            val response = api.autocomplete(query)
            // Keeps only entries whose "name" value is a String, and silently drops the rest.
            val suggestions = response.mapNotNull { it["name"] as? String }
            Result.success(suggestions)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

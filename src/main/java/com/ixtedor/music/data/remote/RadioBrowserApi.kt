package com.ixtedor.music.data.remote

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Radio Browser (https://api.radio-browser.info) JSON API. Station lists leave out broken
 * stations; the most clicked come first.
 */
interface RadioBrowserApi {
    @GET("json/stations/bycountrycodeexact/{countryCode}?hidebroken=true&order=clickcount&reverse=true")
    suspend fun getStationsByCountry(@Path("countryCode") countryCode: String, @Query("limit") limit: Int): List<RadioStationDto>

    @GET("json/stations/bystateexact/{state}?hidebroken=true&order=clickcount&reverse=true")
    suspend fun getStationsByState(@Path("state") state: String, @Query("limit") limit: Int): List<RadioStationDto>

    @GET("json/stations/topclick?hidebroken=true")
    suspend fun getTopStations(@Query("limit") limit: Int): List<RadioStationDto>

    /**
     * Null filters are left out of the request.
     */
    @GET("json/stations/search?hidebroken=true&order=clickcount&reverse=true")
    suspend fun searchStations(
        @Query("name") name: String?,
        @Query("countrycode") countryCode: String?,
        @Query("tag") tag: String?,
        @Query("state") state: String?,
        @Query("limit") limit: Int
    ): List<RadioStationDto>

    @GET("json/countries")
    suspend fun getCountries(): List<CountryDto>

    /**
     * A blank country asks for the states of every country.
     */
    @GET("json/states")
    suspend fun getStates(@Query("country") country: String): List<StateDto>

    /**
     * Counts a click for the station (the API's way to rank stations) and answers its stream URL.
     */
    @GET("json/url/{stationuuid}")
    suspend fun reportClick(@Path("stationuuid") stationId: String): Map<String, Any?>

    /**
     * Stations whose name contains the query, as raw JSON objects.
     */
    @GET("json/stations/byname/{query}?hidebroken=true&order=clickcount&reverse=true&limit=10")
    suspend fun autocomplete(@Path("query") query: String): List<Map<String, Any?>>
}

data class RadioStationDto(
    @SerializedName("stationuuid") val id: String,
    val name: String,
    val url: String,
    @SerializedName("url_resolved") val urlResolved: String?,
    val homepage: String?,
    val favicon: String?,
    val tags: String?,
    @SerializedName("countrycode") val countryCode: String?
)

data class CountryDto(
    val name: String,
    @SerializedName("iso_3166_1") val code: String?,
    @SerializedName("stationcount") val stationCount: Int
)

data class StateDto(
    val name: String,
    val country: String,
    @SerializedName("stationcount") val stationCount: Int
)

/*
 * Checks RadioRepository as NetworkModule builds it, pointed at a StandInServer and backed by an
 * in-memory Room database. Each test instance builds its own server, database and repository in
 * field initializers, and tearDown stops the server and closes the database. The tests cover top
 * stations, stations by country and state, search and suggestions, click reporting, and favourites
 * kept in the database. The last test checks that countries and states are still answered from the
 * database after the server has stopped.
 */
package com.ixtedor.music.data

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.data.local.AppDatabase
import com.ixtedor.music.di.NetworkModule
import com.ixtedor.music.domain.repository.RadioRepository
import com.ixtedor.music.standin.StandInServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class RadioRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StandInServer().start().useForApp()
    /**
     * allowMainThreadQueries lets the runBlocking test bodies run DAO queries on the test thread,
     * where Room would otherwise refuse them.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()

    /**
     * Builds the repository through the same NetworkModule provider chain the app uses: OkHttp
     * client, then Retrofit, then the API, then the repository over this test's DAO and context.
     * The caching test calls it a second time to get a fresh repository over the same database.
     */
    private fun newRepository(): RadioRepository = NetworkModule.provideRadioRepository(
        NetworkModule.provideRadioBrowserApi(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient())),
        db.radioStationDao(), app
    )

    /**
     * Field order matters: newRepository reads db, so this initializer has to come after db's.
     */
    private val repository = newRepository()

    @After
    fun tearDown() {
        server.stop()
        db.close()
    }

    @Test
    fun topStationsAreTheMostClickedAndPlayable() = runBlocking {
        val top = repository.getTopStations().getOrThrow()
        assertEquals(listOf("Pacific Coast Hits", "Radio Castellana", "Bayern Welle"), top.take(3).map { it.name })
        // The stream URL begins with the server's radio path, so a station's stream is served by
        // StandInServer too.
        assertTrue(top.first().streamUrl.startsWith(server.url("radio")))
    }

    @Test
    fun stationsByCountryAndByState() = runBlocking {
        assertEquals(setOf("Radio Castellana", "Madrid Clásica", "Ona Rock Barcelona"),
            repository.getStationsByCountry("ES").getOrThrow().map { it.name }.toSet())
        assertEquals(listOf("Pacific Coast Hits", "Golden State Jazz"), repository.getStationsByState("California").getOrThrow().map { it.name })
    }

    @Test
    fun searchFiltersByNameCountryAndTag() = runBlocking {
        assertEquals(listOf("Spree Rock FM"), repository.searchStations(name = "rock", countryCode = "DE").getOrThrow().map { it.name })
        val jazz = repository.searchStations(tag = "jazz").getOrThrow()
        assertEquals(listOf("Rio Bossa", "Golden State Jazz", "Alpen Jazz"), jazz.map { it.name })
        assertEquals(listOf("Empire Rock Radio", "Spree Rock FM", "Ona Rock Barcelona"), repository.searchSuggestions("rock").getOrThrow())
    }

    @Test
    fun clickIsReported() = runBlocking {
        val station = repository.getStationsByState("Hamburg").getOrThrow().single()
        repository.reportClick(station.id)
        // The server counts clicks per station id, so a count of 1 means reportClick sent exactly
        // one request.
        assertEquals(1, server.clicks(station.id))
    }

    @Test
    fun favouriteToggles() = runBlocking {
        val station = repository.searchStations(name = "Samba").getOrThrow().single()
        repository.toggleFavorite(station)
        assertTrue(repository.isFavorite(station.id).first())
        // assertEquals on listOf(station) needs the stored favourite to equal the searched station
        // field for field.
        assertEquals(listOf(station), repository.getFavoriteStations().first())
        repository.toggleFavorite(station)
        assertFalse(repository.isFavorite(station.id).first())
    }

    @Test
    fun countriesAndStatesAreCachedOnDisk() = runBlocking {
        assertEquals(listOf("Brazil" to 2, "Germany" to 4, "Spain" to 3, "United States" to 3),
            repository.getCountries().getOrThrow().map { it.name to it.stationCount })
        assertEquals(listOf("Bavaria", "Berlin", "Hamburg"), repository.getStates("DE", "Germany").getOrThrow().map { it.name })
        // The server stops before a second repository is built, so every answer after this line
        // has to come from rows the earlier calls stored in db.
        server.stop()
        val offline = newRepository()
        assertEquals(4, offline.getCountries().getOrThrow().size)
        // Before the stop this test asked only for Germany's states, so Spain's must already be in
        // the database from those earlier calls.
        assertEquals(listOf("Catalonia", "Madrid"), offline.getStates("ES", "Spain").getOrThrow().map { it.name })
    }
}

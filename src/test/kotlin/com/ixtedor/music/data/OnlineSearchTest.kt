/*
 * Exercises the online search parts against a StandInServer that starts with each test instance
 * and stops after each test. PipedSearchEngine results are checked for ids, source URLs, durations
 * and thumbnails. SearchRepository is shown answering a repeated query from its cache once the
 * server is gone. The suggestion engine is checked for its completions.
 */
package com.ixtedor.music.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.data.download.PipedSearchEngine
import com.ixtedor.music.data.download.SearchSuggestionEngine
import com.ixtedor.music.data.download.YoutubeDLEngine
import com.ixtedor.music.di.AppModule
import com.ixtedor.music.domain.repository.SearchRepository
import com.ixtedor.music.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class OnlineSearchTest {
    private val server = StandInServer().start().useForApp()

    @After
    fun tearDown() = server.stop()

    @Test
    fun pipedFindsSongsByWords() = runBlocking {
        val results = PipedSearchEngine().search("copper kites").getOrThrow()
        // The results come back in the order the server lists them.
        assertEquals(listOf("ck0PaperSk3", "ck0Sunset24", "ck0Lantern4"), results.map { it.id })
        // The source URL is a watch URL built from the result's id.
        assertEquals("https://www.youtube.com/watch?v=ck0PaperSk3", results[0].sourceUrl)
        // The duration is given in milliseconds.
        assertEquals(241_000L, results[0].duration)
        assertTrue(results[0].thumbnailUrl!!.startsWith(server.url("video")))
    }

    @Test
    fun searchIsServedFromPipedThenFromTheCache() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val db = AppModule.provideAppDatabase(context)
        val repository = SearchRepository(
            YoutubeDLEngine(context, AppModule.provideSettingsRepository(context)),
            AppModule.providePipedSearchEngine(), SearchSuggestionEngine(), AppModule.provideSearchCacheDao(db)
        )
        val online = repository.search("copper kites").getOrThrow()
        // With the server stopped, the same ids in the same order can only come from the search
        // cache.
        server.stop()
        assertEquals(online.map { it.id }, repository.search("copper kites").getOrThrow().map { it.id })
        // A query that was never cached fails while the server is down.
        assertTrue(repository.search("luna vale").isFailure)
        // This database is opened inside the test, so the test closes it itself.
        db.close()
    }

    @Test
    fun suggestionsCompleteTheQuery() = runBlocking {
        // The query's case is ignored, and every suggestion comes back in lowercase.
        assertEquals(listOf("luna vale", "luna vale - midnight harbor", "luna vale - glass tides"),
            SearchSuggestionEngine().getSuggestions("Luna"))
        // A query that matches nothing gives an empty list, not a failure.
        assertEquals(emptyList<String>(), SearchSuggestionEngine().getSuggestions("zzz"))
    }
}

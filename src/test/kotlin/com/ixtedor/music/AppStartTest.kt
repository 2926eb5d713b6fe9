/*
 * Drives the app from its own start under Robolectric. Before each test, onboarding is reset to a
 * first run and the database is seeded with one favourite downloaded song. Then MainActivity
 * starts through launchMainActivity, and the screens are checked by their visible text. The
 * helpers wait up to 15 s for a text, tap a text after scrolling to it, or check that a text is
 * absent. Every started scenario is tracked so that tearDown can close it before stopping
 * StandInServer and the audio service.
 */
package com.ixtedor.music

import android.app.Application
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.data.local.AppDatabase
import com.ixtedor.music.data.local.entity.ArtistEntity
import com.ixtedor.music.data.local.entity.SongEntity
import com.ixtedor.music.data.preferences.OnboardingPreferences
import com.ixtedor.music.standin.StandInServer
import java.io.File
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The app from its own start: the application from the manifest, then MainActivity. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class AppStartTest {
    /**
     * The empty rule launches nothing itself; it finds the compose content of whatever activity
     * start() opens.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Started when the test instance is built, so it is running before firstRun and before any
     * activity.
     */
    private val server = StandInServer().start().useForApp()
    /**
     * Holds the open scenarios in launch order; a test that closes one itself removes it first so
     * tearDown does not close it twice.
     */
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    @Before
    fun firstRun() = runBlocking {
        // The onboarding DataStore outlives a test's application, so each test starts as a first run.
        OnboardingPreferences(app).run { setLanguageSelected(false); setOnboardingCompleted(false) }
        // One downloaded favourite song by one artist, written before the app opens its database.
        val file = File(app.filesDir, "neon-nights.opus").apply { writeText("audio") }
        // The app only sees these rows if it opens the same database name; close() releases the
        // database before MainActivity opens its own.
        Room.databaseBuilder(app, AppDatabase::class.java, "ixtedor_db").build().run {
            artistDao().insertArtist(ArtistEntity("artist-1", "The Test Band"))
            // Linked to "artist-1" above, 200 000 ms long, and pointing at the file just written;
            // isFavorite makes it appear under Favorites.
            songDao().insertSong(SongEntity("song-1", null, "Neon Nights", "artist-1", 200_000, file.path, null, isFavorite = true))
            close()
        }
    }

    @After
    fun tearDown() {
        // Activities are closed before the server stops and the audio service is stopped.
        scenarios.forEach { it.close() }
        server.stop()
        stopAudioService()
    }

    private fun start() = launchMainActivity().also { scenarios += it }

    private fun text(id: Int) = app.getString(id)

    /**
     * Polls until at least one node carries the text and fails after 15 000 ms; it proves
     * presence, not visibility.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(text: String) {
        waitFor(text)
        // onNodeWithText needs exactly one match, so a text shown twice fails here; the scroll
        // brings the node into view before the click.
        compose.onNodeWithText(text).performScrollTo().performClick()
    }

    /**
     * Each text gets its own 15 s wait, in order.
     */
    private fun assertShown(vararg texts: String) = texts.forEach { waitFor(it) }

    /**
     * Checks at once without waiting, so it only means something after an earlier wait has
     * confirmed the screen that replaced the text.
     */
    private fun assertGone(text: String) =
        assertEquals(0, compose.onAllNodesWithText(text).fetchSemanticsNodes().size)

    /**
     * Shared opening: Spanish is picked and confirmed, and the step ends once Login is showing.
     */
    private fun chooseSpanishThenLogin() {
        start()
        tap(text(R.string.choose_language_es))
        tap(text(R.string.continue_bilingual))
        waitFor(text(R.string.welcome_back))
    }

    /**
     * Takes the first match because a tab's title can also appear elsewhere on screen.
     */
    private fun tab(title: Int) = compose.onAllNodesWithText(text(title))[0].performClick()

    @Test
    fun firstRunChoosesLanguageThenShowsLogin() {
        start()
        assertShown(text(R.string.select_language), text(R.string.choose_language_en), text(R.string.lang_portuguese))
        tap(text(R.string.choose_language_es))
        tap(text(R.string.continue_bilingual))
        assertShown(text(R.string.welcome_back), text(R.string.continue_with_google), text(R.string.skip_login))
        assertGone(text(R.string.select_language))
        // Choosing Spanish changes the process-wide default locale, not just the visible text.
        assertEquals("es", Locale.getDefault().language)
    }

    @Test
    fun guestSeesHomeSectionsAndTheSecondStartGoesStraightHome() {
        chooseSpanishThenLogin()
        tap(text(R.string.skip_login))
        // With a language but no country, Home lists the stand-in's top stations.
        assertShown(text(R.string.artists), "The Test Band", text(R.string.radio_stations), "Pacific Coast Hits",
            text(R.string.you_might_like), "Neon Nights", text(R.string.nav_library))
        // Closing the first activity before a second start checks that the language and login
        // choices persisted: neither the language screen nor Login comes back.
        scenarios.removeAt(0).close()

        start()
        assertShown("Pacific Coast Hits", text(R.string.nav_home))
        assertGone(text(R.string.select_language))
        assertGone(text(R.string.welcome_back))
    }

    @Test
    fun huaweiSignInThenSignOutFromProfileReturnsToLogin() {
        chooseSpanishThenLogin()
        // This sign-in leads straight to Home, and the profile then shows the account's name and
        // email.
        tap(text(R.string.continue_with_google))
        waitFor(text(R.string.radio_stations))
        tab(R.string.nav_profile)
        assertShown("huawei_user", "huawei_user@example.com")
        tap(text(R.string.sign_out))
        assertShown(text(R.string.welcome_back))
        assertGone(text(R.string.nav_profile))
        // Signing in again: Login is gone from the back stack, so Back from Home leaves the app.
        tap(text(R.string.continue_with_google))
        waitFor(text(R.string.radio_stations))
        // Back from Home finishes the activity only if Login was removed from the back stack on
        // sign-in.
        scenarios[0].onActivity { it.onBackPressedDispatcher.onBackPressed(); assertTrue(it.isFinishing) }
    }

    @Test
    fun bottomBarSwitchesHomeLibraryFavoritesProfile() {
        chooseSpanishThenLogin()
        tap(text(R.string.skip_login))
        waitFor(text(R.string.radio_stations))
        tab(R.string.nav_library)
        // The library shows the seeded song with the singular track label, since there is one
        // song.
        assertShown(text(R.string.library), "Neon Nights", text(R.string.track_singular))
        tab(R.string.nav_favorites)
        assertShown(text(R.string.favorites), "Neon Nights")
        tab(R.string.nav_profile)
        assertShown(text(R.string.guest_user), text(R.string.sign_in))
        tab(R.string.nav_home)
        // Returning to Home still shows both the stations and the seeded song.
        assertShown(text(R.string.radio_stations), "Neon Nights")
    }
}

/*
 * Opens the radio search screen in MainActivity from Home's first "Show all" and drives it against
 * a StandInServer. Before each launch the onboarding preferences are marked done, and setup waits
 * for Home's radio row before clicking through. The tests search by name, pick Spain in the
 * country filter, and favourite and play a station, checking the session player's stream URL and
 * the server's click count. tearDown closes the scenario, stops the server and the audio service,
 * and resets WorkManager.
 */
package com.ixtedor.music.radio

import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.core.app.ApplicationProvider
import com.ixtedor.music.MainActivity
import com.ixtedor.music.R
import com.ixtedor.music.data.preferences.OnboardingPreferences
import com.ixtedor.music.launchMainActivity
import com.ixtedor.music.audioServiceController
import com.ixtedor.music.search.idleUntil
import com.ixtedor.music.settings.resetWorkManager
import com.ixtedor.music.standin.StandInServer
import com.ixtedor.music.stopAudioService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The radio search screen from Home's "Show all" in MainActivity, against the stand-in Radio
 * Browser; the device's country is the US, the screen tall enough for a country's stations.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class RadioSearchScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val server = StandInServer().start().useForApp()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun openRadioFromHome() {
        // Language and onboarding are marked done before the launch; setup then waits for the
        // radio_stations text on Home.
        runBlocking { OnboardingPreferences(app).run { setLanguageSelected(true); setOnboardingCompleted(true) } }
        scenario = launchMainActivity()
        shown(text(R.string.radio_stations))
        // With no playlists, the radio row's link is Home's first "Show all".
        compose.onAllNodesWithText(text(R.string.show_all)).onFirst().performClick()
    }

    @After
    fun tearDown() {
        scenario.close()
        server.stop()
        stopAudioService()
        resetWorkManager()
    }

    /**
     * Formats a string resource with its arguments, so the expected text matches the localized UI.
     */
    private fun text(id: Int, vararg args: Any) = app.getString(id, *args)

    /**
     * A substring match, so a node whose text also holds other words still counts.
     */
    private fun shown(text: String) = compose.waitUntil(15_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Waits up to 15 s until no node has exactly this text.
     */
    private fun gone(text: String) = compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    @Test
    fun searchingANameListsMatchingStations() {
        // The screen opens on the device's country, the United States.
        shown(text(R.string.radio_stations_in, "United States"))
        compose.onNodeWithText(text(R.string.clear_results)).performClick()
        // The search field is found by its placeholder text, and onFirst takes the first of the
        // nodes that match it.
        compose.onAllNodesWithText(text(R.string.search_radio_placeholder)).onFirst().performTextReplacement("Rock")
        shown("Spree Rock FM")
        shown("Ona Rock Barcelona")
        // Golden State Jazz, a US station without rock in its name, drops out of the list.
        gone("Golden State Jazz")
    }

    @Test
    fun choosingACountryListsItsStationsAndStates() {
        shown(text(R.string.radio_stations_in, "United States"))
        // The country chip is the clickable node whose text mentions United States.
        compose.onNode(hasText("United States", substring = true) and hasClickAction()).performClick()
        // Typing "Spa" narrows the country picker, so the Spain entry can be tapped.
        compose.onNode(hasSetTextAction() and hasText(text(R.string.radio_filter_country_placeholder))).performTextReplacement("Spa")
        compose.onNodeWithText("Spain", substring = true).performClick()
        shown(text(R.string.radio_stations_in, "Spain"))
        shown("Catalonia")
        shown("Radio Castellana")
        // Pacific Coast Hits, a US station, is no longer listed.
        gone("Pacific Coast Hits")
    }

    @Test
    fun aFavouriteShowsOnHomeAndATappedStationPlaysWithItsClickCounted() {
        shown(text(R.string.radio_stations_in, "United States"))
        compose.onNodeWithText(text(R.string.clear_results)).performClick()
        // The favourite button is the one inside the Pacific Coast Hits row.
        compose.onNode(hasContentDescription(text(R.string.add_to_favorites)) and hasAnyAncestor(hasText("Pacific Coast Hits"))).performClick()
        // Adding a favourite brings up the your_favorites section.
        shown(text(R.string.your_favorites))
        compose.onAllNodesWithText("Pacific Coast Hits").onFirst().performClick()
        // The session's player gets the station's stream and is asked to play; the stand-in counts the click.
        val player = audioServiceController!!.get().player
        val station = "6f1c2a10-4b7e-4e8a-9a51-0d3c8e2f1a10"
        val stream = { player.currentMediaItem?.localConfiguration?.uri.toString() }
        // Waits until both conditions hold together: one click counted for the station and the
        // player's current item set to the station's stream URL.
        idleUntil(600) { server.clicks(station) == 1 && stream() == "${server.url("radio")}stream/$station" }
        // The expected stream is the server's radio base, then "stream/", then the station id.
        assertEquals("${server.url("radio")}stream/$station", stream())
        assertTrue(player.playWhenReady)
        assertEquals(1, server.clicks(station))
        shown("Pacific Coast Hits")
        // Two back presses return to Home, where the station's row should now offer
        // remove_from_favorites.
        compose.onNodeWithContentDescription(text(R.string.cd_back)).performClick()
        compose.onNodeWithContentDescription(text(R.string.cd_back)).performClick()
        compose.waitUntil(15_000) {
            compose.onAllNodes(hasContentDescription(text(R.string.remove_from_favorites)) and hasAnyAncestor(hasText("Pacific Coast Hits")))
                .fetchSemanticsNodes().isNotEmpty()
        }
    }
}

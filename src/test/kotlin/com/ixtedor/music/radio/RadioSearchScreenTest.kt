package com.ixtedor.music.radio

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.RadioStation
import com.ixtedor.music.presentation.radio.RadioSearchScreen
import com.ixtedor.music.presentation.radio.RadioSearchViewModel
import com.ixtedor.music.settings.hiltViewModel
import com.ixtedor.music.settings.resetWorkManager
import com.ixtedor.music.settings.text
import com.ixtedor.music.settings.until
import com.ixtedor.music.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The radio search screen against the stand-in Radio Browser; the device's country is the US, the screen tall enough for a country's stations. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class RadioSearchScreenTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()
    private val server = StandInServer().start().useForApp()
    private val selected = mutableListOf<RadioStation>()

    @After
    fun tearDown() {
        server.stop()
        resetWorkManager()
    }

    private fun show() {
        val viewModel = compose.activity.hiltViewModel<RadioSearchViewModel>()
        compose.setContent { RadioSearchScreen(onNavigateBack = {}, onStationSelected = { selected += it }, viewModel = viewModel) }
    }

    private fun shown(text: String) = compose.until { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun gone(text: String) = compose.until { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    @Test
    fun searchingANameListsMatchingStations() {
        show()
        shown(compose.text(R.string.radio_stations_in, "United States"))
        compose.onNodeWithText(compose.text(R.string.clear_results)).performClick()
        compose.onAllNodesWithText(compose.text(R.string.search_radio_placeholder)).onFirst().performTextReplacement("Rock")
        shown("Spree Rock FM")
        shown("Ona Rock Barcelona")
        gone("Golden State Jazz")
    }

    @Test
    fun choosingACountryListsItsStationsAndStates() {
        show()
        shown(compose.text(R.string.radio_stations_in, "United States"))
        compose.onNode(hasText("United States", substring = true) and hasClickAction()).performClick()
        compose.onNode(hasSetTextAction() and hasText(compose.text(R.string.radio_filter_country_placeholder))).performTextReplacement("Spa")
        compose.onNodeWithText("Spain", substring = true).performClick()
        shown(compose.text(R.string.radio_stations_in, "Spain"))
        shown("Catalonia")
        shown("Radio Castellana")
        gone("Pacific Coast Hits")
    }

    @Test
    fun aFavouriteIsListedAndAStationPlaysWithItsClickCounted() {
        show()
        shown(compose.text(R.string.radio_stations_in, "United States"))
        compose.onNodeWithText(compose.text(R.string.clear_results)).performClick()
        compose.onNode(hasContentDescription(compose.text(R.string.add_to_favorites)) and hasAnyAncestor(hasText("Pacific Coast Hits"))).performClick()
        shown(compose.text(R.string.your_favorites))
        compose.onAllNodesWithText("Pacific Coast Hits").onFirst().performClick()
        compose.until { selected.isNotEmpty() }
        assertEquals("Pacific Coast Hits", selected.single().name)
        compose.until { server.clicks(selected.single().id) == 1 }
    }
}

/*
 * Compose tests for HistoryScreen and DebugScreen on the activity from the compose rule. The
 * history test gets HistoryViewModel from Hilt and writes three records straight into its
 * ListeningHistoryDao. It then drives the screen through the date filter, a tap to play, and
 * clearing through the confirm dialog. tearDown resets WorkManager after each test.
 */
package com.ixtedor.music.history

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.R
import com.ixtedor.music.data.local.dao.ListeningHistoryDao
import com.ixtedor.music.data.local.entity.ListeningHistoryEntity
import com.ixtedor.music.presentation.debug.DebugScreen
import com.ixtedor.music.presentation.history.HistoryScreen
import com.ixtedor.music.presentation.history.HistoryViewModel
import com.ixtedor.music.settings.dependency
import com.ixtedor.music.settings.hiltViewModel
import com.ixtedor.music.settings.resetWorkManager
import com.ixtedor.music.settings.text
import com.ixtedor.music.settings.until
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HistoryScreensTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun tearDown() = resetWorkManager()

    /**
     * Waits until at least one node shows the text, for content that shows up after setContent or
     * a click.
     */
    private fun shown(text: String) = compose.until { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun historyFiltersByDateAndClears() {
        val viewModel = compose.activity.hiltViewModel<HistoryViewModel>()
        // All records take their time from one clock reading, so the gaps are exact: b is 1 s
        // older than a, and c is 40 days older.
        val now = System.currentTimeMillis()
        runBlocking {
            val dao = viewModel.dependency<ListeningHistoryDao>()
            dao.insertListeningRecord(ListeningHistoryEntity(songId = "a", songTitle = "Glass Tides", artist = "Luna Vale", timestamp = now, durationPlayedMs = 60_000))
            dao.insertListeningRecord(ListeningHistoryEntity(songId = "b", songTitle = "Paper Sky", artist = "The Copper Kites", timestamp = now - 1000, durationPlayedMs = 30_000))
            // Forty days back puts Old Song outside the today filter, so it should vanish while
            // the other two rows stay.
            dao.insertListeningRecord(ListeningHistoryEntity(songId = "c", songTitle = "Old Song", artist = "X", timestamp = now - TimeUnit.DAYS.toMillis(40), durationPlayedMs = 30_000))
        }
        val played = mutableListOf<String>()
        // The screen gets the same viewModel whose DAO took the records, and onPlaySong collects
        // the ids of tapped rows.
        compose.setContent { HistoryScreen(onNavigateBack = {}, onPlaySong = { played += it }, viewModel = viewModel) }
        shown("Old Song")
        compose.onNodeWithText(compose.text(R.string.filter_today)).performClick()
        // Keeps checking until no node shows Old Song, rather than checking once right after the
        // click.
        compose.until { compose.onAllNodesWithText("Old Song").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Glass Tides").assertExists()
        compose.onNodeWithText("Paper Sky").performClick()
        // Tapping Paper Sky passes its songId, "b".
        assertEquals(listOf("b"), played)

        compose.onNodeWithContentDescription(compose.text(R.string.clear_history)).performClick()
        // The toolbar icon and the dialog's confirm button both carry the clear_history text;
        // requiring a dialog ancestor picks the confirm button.
        compose.onNode(hasText(compose.text(R.string.clear_history)) and hasAnyAncestor(isDialog())).performClick()
        // Once the history is cleared, the no_history text appears.
        shown(compose.text(R.string.no_history))
    }

    @Test
    fun debugShowsTheInitializationStatus() {
        compose.setContent { DebugScreen(onNavigateBack = {}) }
        compose.onNodeWithText(compose.text(R.string.init_status_title)).assertExists()
        // A substring match, because the line carries more than the Hilt/DI label.
        compose.onNodeWithText("Hilt/DI", substring = true).assertExists()
    }
}

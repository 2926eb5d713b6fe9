/*
 * Checks that AllPlaylistsScreen lists a playlist created through the app's singleton music
 * repository and passes that playlist's id back when it is tapped. The screen is set on a
 * ComponentActivity launched by ActivityScenario, with HomeViewModel from the viewModel helper,
 * and the empty compose rule finds that content.
 */
package com.ixtedor.music.home

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.IxteDorApp
import com.ixtedor.music.IxteDorApp_HiltComponents
import com.ixtedor.music.presentation.home.AllPlaylistsScreen
import com.ixtedor.music.presentation.home.HomeViewModel
import com.ixtedor.music.search.resetWorkManager
import com.ixtedor.music.search.viewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ArtistAndAllScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<IxteDorApp>()
    private val music = (app.generatedComponent() as IxteDorApp_HiltComponents.SingletonC).musicRepository()

    /**
     * A one-shot check with no waiting, meant to be called inside waitUntil.
     */
    private fun shown(title: String) = compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun allPlaylistsOpensTheClickedPlaylist() {
        resetWorkManager()
        // The playlist is created before the activity launches, so HomeViewModel can find it when
        // it first loads.
        val playlist = runBlocking { music.createPlaylist("Road Trip") }
        var opened: String? = null
        ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            val home = viewModel<HomeViewModel>(it)
            it.setContent { AllPlaylistsScreen({}, { id -> opened = id }, home) }
        }
        // Waits up to 10 s for the row, since it is shown only after the content is set and the
        // data has loaded.
        compose.waitUntil(10_000) { shown("Road Trip") }
        compose.onNodeWithText("Road Trip").performClick()
        // The click callback got the id of the playlist created above.
        assertEquals(playlist.id, opened)
    }
}

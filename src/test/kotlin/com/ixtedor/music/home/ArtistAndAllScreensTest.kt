package com.ixtedor.music.home

import android.content.Intent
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
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.artist.ArtistDetailScreen
import com.ixtedor.music.presentation.artist.ArtistDetailViewModel
import com.ixtedor.music.presentation.home.AllPlaylistsScreen
import com.ixtedor.music.presentation.home.HomeViewModel
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.resumeUiDispatcher
import com.ixtedor.music.search.bindAudioService
import com.ixtedor.music.search.destroyAudioService
import com.ixtedor.music.search.resetWorkManager
import com.ixtedor.music.search.viewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ArtistAndAllScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<IxteDorApp>()
    private val music = (app.generatedComponent() as IxteDorApp_HiltComponents.SingletonC).musicRepository()

    private fun shown(title: String) = compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty()

    @After
    fun tearDown() = destroyAudioService()

    @Test
    fun artistScreenShowsOnlyThatArtistsSongsAndPlaysThemAll() {
        resetWorkManager()
        runBlocking {
            music.insertSongs(listOf(
                Song("gt", null, "Glass Tides", "Luna Vale", 1000L, "/x/gt.opus", null),
                Song("mh", null, "Midnight Harbor", "Luna Vale", 1000L, "/x/mh.opus", null),
                Song("ps", null, "Paper Sky", "The Copper Kites", 1000L, "/x/ps.opus", null)
            ))
        }
        bindAudioService(app)
        resumeUiDispatcher()
        var played = emptyList<Song>()
        // Navigation hands the screen the decoded name of Screen.ArtistSongs.createRoute("Luna Vale").
        ActivityScenario.launch<ComponentActivity>(Intent(app, ComponentActivity::class.java).putExtra("artistName", "Luna Vale")).onActivity {
            val (player, artist) = viewModel<PlayerViewModel>(it) to viewModel<ArtistDetailViewModel>(it)
            it.setContent { ArtistDetailScreen({}, { songs -> played = songs }, {}, { _, _ -> }, {}, player, artist) }
        }
        compose.waitUntil(10_000) { shown("Glass Tides") && shown("Midnight Harbor") }
        assertEquals(false, shown("Paper Sky"))
        compose.onNodeWithText("Play all").performClick()
        assertEquals(setOf("gt", "mh"), played.map { it.id }.toSet())
    }

    @Test
    fun allPlaylistsOpensTheClickedPlaylist() {
        resetWorkManager()
        val playlist = runBlocking { music.createPlaylist("Road Trip") }
        var opened: String? = null
        ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            val home = viewModel<HomeViewModel>(it)
            it.setContent { AllPlaylistsScreen({}, { id -> opened = id }, home) }
        }
        compose.waitUntil(10_000) { shown("Road Trip") }
        compose.onNodeWithText("Road Trip").performClick()
        assertEquals(playlist.id, opened)
    }
}

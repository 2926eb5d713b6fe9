/*
 * Drives PlaylistDetailScreen over a playlist made in the app's music repository: rename it,
 * remove one song, then delete it and check that both songs stay in the library. The songs and the
 * playlist are written before the activity starts. The audio service is bound and the UI
 * dispatcher resumed, then the activity launches with a playlistId extra. tearDown destroys the
 * audio service.
 */
package com.ixtedor.music.playlist

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.IxteDorApp
import com.ixtedor.music.IxteDorApp_HiltComponents
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.presentation.playlist.PlaylistDetailScreen
import com.ixtedor.music.presentation.playlist.PlaylistDetailViewModel
import com.ixtedor.music.resumeUiDispatcher
import com.ixtedor.music.search.bindAudioService
import com.ixtedor.music.search.destroyAudioService
import com.ixtedor.music.search.idleUntil
import com.ixtedor.music.search.resetWorkManager
import com.ixtedor.music.search.viewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PlaylistDetailScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = destroyAudioService()

    @Test
    fun renameRemoveASongAndDeleteKeepingTheSongs() {
        resetWorkManager()
        val app = ApplicationProvider.getApplicationContext<IxteDorApp>()
        val music = (app.generatedComponent() as IxteDorApp_HiltComponents.SingletonC).musicRepository()
        // Ids are the first five characters of the titles, "Glass" and "Paper"; the paths only
        // fill the field and are never read here.
        val songs = listOf("Glass Tides", "Paper Sky").map { Song(it.take(5), null, it, "Artist", 1000L, "/x/$it.opus", null) }
        val playlist = runBlocking {
            music.insertSongs(songs)
            // The playlist is created with the first song and then gets the second, so it holds
            // both in that order.
            music.createPlaylist("Road Trip", songs[0]).also { music.addSongToPlaylist(it.id, songs[1].id) }
        }
        bindAudioService(app)
        resumeUiDispatcher()
        var back = false
        lateinit var detail: PlaylistDetailViewModel
        val scenario = ActivityScenario.launch<ComponentActivity>(Intent(app, ComponentActivity::class.java).putExtra("playlistId", playlist.id))
        scenario.onActivity {
            val player = viewModel<PlayerViewModel>(it)
            detail = viewModel(it)
            // The back callback sets a flag, which deleting the playlist is expected to set.
            it.setContent { PlaylistDetailScreen({ back = true }, {}, {}, {}, { _, _ -> }, {}, player, detail) }
        }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Paper Sky").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithContentDescription("Playlist options").performClick()
        compose.onNodeWithText("Rename playlist").performClick()
        // Finds the text field that still holds the old name by its set-text action.
        compose.onNode(hasSetTextAction() and hasText("Road Trip")).performTextReplacement("Night Drive")
        compose.onNodeWithText("Rename").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Night Drive").fetchSemanticsNodes().isNotEmpty() }

        // Index 1 opens the second row's menu.
        compose.onAllNodesWithContentDescription("More options")[1].performClick()
        compose.onNodeWithText("Remove from playlist").performClick()
        // Counts the titles still shown; a count of one means the removed row is gone and the
        // other stays.
        compose.waitUntil(5_000) { songs.count { compose.onAllNodesWithText(it.title).fetchSemanticsNodes().isNotEmpty() } == 1 }

        compose.onNodeWithContentDescription("Playlist options").performClick()
        compose.onNodeWithText("Delete playlist").performClick()
        compose.onNodeWithText("Delete").performClick()
        compose.waitUntil(5_000) { back }
        // Polls the repository until the playlist is gone, since the deletion can finish after the
        // back callback has run.
        idleUntil { runBlocking { music.getPlaylist(playlist.id).first() } == null }
        assertNull(runBlocking { music.getPlaylist(playlist.id).first() })
        // Deleting the playlist keeps both songs in the library.
        assertEquals(2, runBlocking { music.getAllSongs().first() }.size)
        scenario.close()
    }
}

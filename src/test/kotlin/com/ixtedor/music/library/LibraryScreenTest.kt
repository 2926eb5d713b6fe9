package com.ixtedor.music.library

import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.IxteDorApp
import com.ixtedor.music.IxteDorApp_HiltComponents
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.library.LibraryScreen
import com.ixtedor.music.presentation.library.LibraryViewModel
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.search.bindAudioService
import com.ixtedor.music.search.destroyAudioService
import com.ixtedor.music.search.resetWorkManager
import com.ixtedor.music.search.viewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LibraryScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun shown(title: String) = compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty()

    @After
    fun tearDown() = destroyAudioService()

    @Test
    fun searchFiltersAndFavoritesModeShowsOnlyFavorites() {
        resetWorkManager()
        val app = compose.activity.application as IxteDorApp
        val music = (app.generatedComponent() as IxteDorApp_HiltComponents.SingletonC).musicRepository()
        runBlocking {
            music.insertSongs(listOf(
                Song("gt", null, "Glass Tides", "Luna Vale", 1000L, "/x/gt.opus", null, isFavorite = true),
                Song("ps", null, "Paper Sky", "The Copper Kites", 1000L, "/x/ps.opus", null)
            ))
        }
        bindAudioService(app)
        val (player, library) = viewModel<PlayerViewModel>(compose.activity) to viewModel<LibraryViewModel>(compose.activity)
        val favorites = mutableStateOf(false)
        compose.setContent { LibraryScreen(library, player, showFavoritesOnly = favorites.value, onSongClick = { _, _ -> }) }
        compose.waitUntil(10_000) { shown("Paper Sky") && shown("Glass Tides") }

        compose.onNode(hasSetTextAction()).performTextInput("glass")
        compose.waitUntil(5_000) { !shown("Paper Sky") && shown("Glass Tides") }
        compose.onNode(hasSetTextAction()).performTextClearance()
        favorites.value = true
        compose.waitUntil(5_000) { !shown("Paper Sky") && shown("Glass Tides") }
    }
}

package com.ixtedor.music.search

import android.Manifest
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.IxteDorApp
import com.ixtedor.music.IxteDorApp_HiltComponents
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.presentation.search.SearchScreen
import com.ixtedor.music.presentation.search.SearchViewModel
import com.ixtedor.music.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSpeechRecognizer

@RunWith(AndroidJUnit4::class)
class SearchScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private val server = StandInServer().start().useForApp()
    private val app get() = compose.activity.application as IxteDorApp
    private lateinit var player: PlayerViewModel

    @Before
    fun setUp() {
        resetWorkManager()
        bindAudioService(app)
        val search = compose.activity.let { player = viewModel<PlayerViewModel>(it); viewModel<SearchViewModel>(it) }
        compose.setContent { SearchScreen(player, search) }
    }

    @After
    fun tearDown() {
        destroyAudioService()
        server.stop()
    }

    private fun waitForText(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun suggestionSearchesAndADownloadedResultJoinsTheLibraryAndPlays() {
        allowDownloads(app)
        compose.onNode(hasSetTextAction()).performTextInput("luna")
        waitForText("luna vale - glass tides")
        compose.onNodeWithText("luna vale - glass tides").performClick()
        waitForText("Luna Vale - Glass Tides")
        compose.onNodeWithContentDescription("Download").performClick()
        compose.waitUntil(10_000) { runDownloadService(app) }
        val music = (app.generatedComponent() as IxteDorApp_HiltComponents.SingletonC).musicRepository()
        compose.waitUntil(60_000) { runBlocking { music.getSong("lv0GlassTd2") } != null }
        // A result already in the library offers its options instead of the download button.
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("Options")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Luna Vale - Glass Tides").performClick()
        idleUntil { player.currentSong.value?.id == "lv0GlassTd2" && player.isPlaying.value }
        assertTrue(player.isPlaying.value)
    }

    @Test
    fun voiceSearchFillsTheQueryAndSearches() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "speech"; name = "Recognizer" } })
        compose.onNodeWithContentDescription("Voice search").performClick()
        compose.waitForIdle()
        val recognizer = Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        recognizer.triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("copper kites")) })
        waitForText("The Copper Kites - Paper Sky")
        compose.onNodeWithText("copper kites").assertExists()
    }
}

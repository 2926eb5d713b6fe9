/*
 * Composes SettingsScreen with a Hilt-built SettingsViewModel and checks what its controls write
 * to SettingsRepository and MusicRepository. By default Iap hands out a client with no purchases
 * whose purchase intents fail, which sets up the non-premium case. One test swaps Iap.client for a
 * client that reports a purchase it owns. The swap is undone in tearDown, because Iap is a
 * process-wide object.
 */
package com.ixtedor.music.settings

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.huawei.hmf.tasks.Tasks
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.MusicRepository
import com.ixtedor.music.domain.repository.SettingsRepository
import com.ixtedor.music.presentation.settings.SettingsScreen
import com.ixtedor.music.presentation.settings.SettingsViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SettingsScreenTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * Keeps the default client factory, captured before any test replaces it.
     */
    private val unpaid = Iap.client

    @After
    fun tearDown() {
        Iap.client = unpaid
        resetWorkManager()
    }

    /**
     * Returns the ViewModel that the screen was composed with, so tests can read its state and
     * dependencies.
     */
    private fun show(): SettingsViewModel {
        val viewModel = compose.activity.hiltViewModel<SettingsViewModel>()
        compose.setContent { SettingsScreen(onBackClick = {}, onLogout = {}, onDebugClick = {}, viewModel = viewModel) }
        return viewModel
    }

    /**
     * Scrolls first, because lower rows may be off screen and cannot be clicked there.
     */
    private fun click(id: Int) = compose.onNodeWithText(compose.text(id)).performScrollTo().performClick()

    @Test
    fun wifiOnlyAndParallelDownloadsAreStored() {
        // Uses the repository instance inside the ViewModel, so reads see what the screen wrote.
        val settings = show().dependency<SettingsRepository>()
        click(R.string.wifi_only_title)
        click(R.string.auto_turbo_title)
        // Read before the click, so the check holds whatever the stored count is: from 3, the test
        // waits for 4 and looks for the text "4".
        val parallel = runBlocking { settings.parallelDownloadsCount.first() }
        compose.onNodeWithContentDescription(compose.text(R.string.cd_add)).performScrollTo().performClick()
        compose.until { runBlocking { settings.parallelDownloadsCount.first() } == parallel + 1 }
        compose.onNodeWithText("${parallel + 1}").assertExists()
        assertEquals(true, runBlocking { settings.isWifiOnlyEnabled.first() })
    }

    @Test
    fun hqAudioWithoutPremiumShowsTheAdAndUpgradingReportsTheBillingError() {
        val viewModel = show()
        click(R.string.hq_audio_title)
        compose.onNodeWithText(compose.text(R.string.premium_ad_hq_benefit)).assertExists()
        compose.onNodeWithText(compose.text(R.string.premium_ad_upgrade_button)).performClick()
        // Substring match, because the error message goes on to name the product.
        compose.onNodeWithText("No app store", substring = true).assertExists()
        assertFalse(viewModel.isPremium.value)
        assertFalse(runBlocking { viewModel.dependency<SettingsRepository>().isHighQualityAudioEnabled.first() })
    }

    @Test
    fun aPaidStandInLetsHqAudioTurnOn() {
        // The client reports one owned purchase, given as a JSON string with a productId; tasks
        // are already complete, so listeners run as soon as they are added.
        Iap.client = {
            object : IapClient {
                override fun obtainOwnedPurchases(req: OwnedPurchasesReq) = Tasks.fromResult(OwnedPurchasesResult(listOf("{\"productId\":\"premium_monthly\"}")))
                override fun createPurchaseIntent(req: PurchaseIntentReq) = Tasks.fromException<PurchaseIntentResult>(Exception("owned"))
            }
        }
        val viewModel = show()
        // Waits for the ViewModel to read the owned purchase before the toggle is tried.
        compose.until { viewModel.isPremium.value }
        click(R.string.hq_audio_title)
        compose.until { runBlocking { viewModel.dependency<SettingsRepository>().isHighQualityAudioEnabled.first() } }
        compose.onNodeWithText(compose.text(R.string.premium_ad_hq_benefit)).assertDoesNotExist()
    }

    @Test
    fun deleteAllDownloadsAfterConfirmEmptiesTheLibrary() {
        // A ViewModelProvider keeps one instance per class in the activity's store, so show()
        // below gets this same ViewModel.
        val viewModel = compose.activity.hiltViewModel<SettingsViewModel>()
        val music = viewModel.dependency<MusicRepository>()
        // The song is inserted before composing, so the library is not empty when the action runs.
        runBlocking { music.insertSongs(listOf(Song("s1", null, "Song", "Artist", 1000, "/tmp/s1.opus", null))) }
        show()
        click(R.string.delete_all)
        compose.onNodeWithText(compose.text(R.string.delete_all_confirmation_title)).assertExists()
        // Restricting the match to the dialog picks its confirm button rather than the settings
        // row that has the same text.
        compose.onNode(hasText(compose.text(R.string.delete_all)) and hasAnyAncestor(isDialog())).performClick()
        compose.waitForIdle()
        // Waits for the stored count to reach zero, since deletion completes after the click.
        compose.until { runBlocking { music.getSongCount().first() } == 0 }
    }
}

/*
 * Starts the whole app from MainActivity against a StandInServer and walks through its screens by
 * tapping their labels. It checks only that each screen appears: History (with its Today filter),
 * Notifications in its empty state, Settings and Debug. Onboarding flags are stored before launch
 * so the flow begins past them.
 */
package com.ixtedor.music.settings

import android.app.Application
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.R
import com.ixtedor.music.data.preferences.OnboardingPreferences
import com.ixtedor.music.launchMainActivity
import com.ixtedor.music.stopAudioService
import com.ixtedor.music.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** From MainActivity: Profile opens History, Notifications and Settings, Settings opens Debug. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class RoutesTest {
    /**
     * No activity comes with this rule; launchMainActivity starts one inside the test.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Started when the test instance is built, and stopped in tearDown.
     */
    private val server = StandInServer().start().useForApp()

    @After
    fun tearDown() {
        // Server, audio service and WorkManager statics are all cleared, so nothing carries into
        // the next test.
        server.stop()
        stopAudioService()
        resetWorkManager()
    }

    /**
     * Waits up to 15 seconds for the label to appear, then clicks the first match; onNodeWithText
     * would fail if the same text shows more than once.
     */
    private fun tap(id: Int) {
        compose.waitUntil(15_000) { compose.onAllNodesWithText(app.getString(id)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(app.getString(id))[0].performClick()
    }

    /**
     * Goes back through the screen's back icon, found by its content description.
     */
    private fun back() = compose.onNodeWithContentDescription(app.getString(R.string.cd_back)).performClick()

    @Test
    fun profileAndSettingsOpenTheirScreens() {
        // Both flags are written before the activity starts, so they are already stored when
        // MainActivity first reads them.
        runBlocking { OnboardingPreferences(app).run { setLanguageSelected(true); setOnboardingCompleted(true) } }
        // use() closes the launched activity when the block ends, even if a step fails.
        launchMainActivity().use {
            tap(R.string.nav_profile)
            tap(R.string.history)
            tap(R.string.filter_today)
            back()
            tap(R.string.notifications)
            // The empty-state text shows that the Notifications screen loaded its list.
            compose.waitUntil(15_000) { compose.onAllNodesWithText(app.getString(R.string.no_notifications)).fetchSemanticsNodes().isNotEmpty() }
            back()
            tap(R.string.settings)
            // The Debug entry sits below the visible area, so it is scrolled into view before the
            // click.
            compose.onNodeWithText(app.getString(R.string.debug_info_title)).performScrollTo().performClick()
            compose.onNodeWithText(app.getString(R.string.init_status_title)).assertExists()
        }
    }
}

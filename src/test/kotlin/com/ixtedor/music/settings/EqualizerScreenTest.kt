/*
 * Drives the equalizer screen against the EqualizerManager instance held by its ViewModel, with
 * both reached through reflection. The manager is initialised and its platform effect is given a
 * level range before the screen is composed. After that, picking a preset must write that preset's
 * levels into every band. With the equalizer off, the other two effects must stay disabled. A
 * custom preset that is saved and renamed must then be found in EqualizerPreferences and on
 * screen.
 */
package com.ixtedor.music.settings

import android.media.audiofx.AudioEffect
import android.media.audiofx.Equalizer
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.R
import com.ixtedor.music.data.preferences.EqualizerPreferences
import com.ixtedor.music.domain.audio.EqualizerManager
import com.ixtedor.music.domain.model.EqualizerPreset
import com.ixtedor.music.presentation.equalizer.EqualizerScreen
import com.ixtedor.music.presentation.equalizer.EqualizerViewModel
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Each test composes the screen itself on a plain ComponentActivity, so no navigation runs.
 */
@RunWith(AndroidJUnit4::class)
class EqualizerScreenTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Clears WorkManager's static instances so the next test's application builds a fresh one.
     */
    @After
    fun tearDown() = resetWorkManager()

    @Test
    fun aPresetSetsTheBandsAndACustomPresetIsSavedAndRenamed() {
        // Built through Hilt's factory on the activity's store, so the screen below gets this same
        // instance.
        val viewModel = compose.activity.hiltViewModel<EqualizerViewModel>()
        // Finds the ViewModel's only field of this type by reflection, so the test drives the same
        // manager the screen uses; single() throws if there are none or several.
        val manager = viewModel.dependency<EqualizerManager>()
        manager.initialize(1)
        // Read only after initialize(1); the non-null cast throws if the private field is still
        // empty.
        val effect = EqualizerManager::class.java.getDeclaredField("equalizer").apply { isAccessible = true }.get(manager) as Equalizer
        // Robolectric's effect has no level range until one is set (PARAM_LEVEL_RANGE, in mB).
        fun bytes(size: Int, put: ByteBuffer.() -> Unit) = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder()).apply(put).array()
        // Sets a range of -1500 to 1500 mB before composing, so the screen and the preset levels
        // have bounds to work within.
        effect.setParameter(bytes(4) { putInt(1) }, bytes(4) { putShort(-1500).putShort(1500) })
        compose.setContent { EqualizerScreen(onNavigateBack = {}, viewModel = viewModel) }
        // The stored settings are applied once they are read, custom presets first.
        compose.until { manager.state.value.customPresets.isNotEmpty() }

        compose.onNodeWithContentDescription(compose.text(R.string.cd_equalizer)).performClick()
        compose.onNodeWithText(compose.text(R.string.rock_preset)).performClick()
        // Waits for the state to change, because the click only starts the update.
        compose.until { manager.state.value.currentPreset == EqualizerPreset.ROCK }
        val bands = 0 until effect.numberOfBands
        // Preset levels are multiplied by 100 to compare with the effect's mB, so a preset level
        // of 5 must read back as 500.
        assertEquals(bands.map { EqualizerPreset.ROCK.bandLevels[it] * 100 }, bands.map { effect.getBandLevel(it.toShort()).toInt() })

        // With the equalizer off, moving a strength keeps its effect off.
        manager.setEnabled(false)
        manager.setBassBoost(500)
        manager.setVirtualizerStrength(500)
        // The field name is the assertion message, so a failure shows which of the two effects was
        // enabled.
        for (name in listOf("bassBoost", "virtualizer")) {
            assertFalse(name, (EqualizerManager::class.java.getDeclaredField(name).apply { isAccessible = true }.get(manager) as AudioEffect).enabled)
        }
        manager.setEnabled(true)

        // This description is a literal, not a string resource.
        compose.onNodeWithContentDescription("Save Custom 1").performScrollTo().performClick()
        compose.onNodeWithContentDescription("${compose.text(R.string.rename)} Custom 1").performScrollTo().performClick()
        // Picks the rename dialog's text field as the only node that accepts text input; onNode
        // fails if there are more.
        compose.onNode(hasSetTextAction()).performTextReplacement("Party")
        compose.onNodeWithText(compose.text(R.string.rename)).performClick()

        compose.waitForIdle()
        // What a new start reads back.
        val preferences = viewModel.dependency<EqualizerPreferences>()
        compose.until { runBlocking { preferences.equalizerState.first() }.customPresets[0].name == "Party" }
        // Stored levels are the preset's own values, not the mB the effect holds.
        assertEquals(EqualizerPreset.ROCK.bandLevels, runBlocking { preferences.equalizerState.first() }.customPresets[0].bandLevels)
        compose.until { compose.onAllNodesWithText("Party").fetchSemanticsNodes().isNotEmpty() }
    }
}

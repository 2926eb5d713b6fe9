package com.ixtedor.music.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ixtedor.music.domain.model.EqualizerPreset
import com.ixtedor.music.domain.model.EqualizerState
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Persists the full equalizer state (10-band levels + presets + bass boost +
 * virtualizer) in a dedicated DataStore file.
 *
 * Preset ids:
 * - Built-in presets use their canonical `EqualizerPreset.id` (e.g. flat)
 * - Custom slots use "custom_1" .. "custom_3"
 * - "custom" is the ad-hoc/manual state when the user live-tweaks a band but
 *   doesn't explicitly save it to a slot.
 */
@Singleton
class EqualizerPreferences @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    private val dataStore: DataStore<Preferences> = context.equalizerDataStore

    val equalizerState: Flow<EqualizerState> = dataStore.data.map { prefs ->
        val presetId = prefs[KEY_PRESET_ID] ?: "flat"
        val customPresets = (1..3).map { slot ->
            val name = prefs[customPresetNameKey(slot)] ?: "Custom $slot"
            val levelsRaw = prefs[customPresetLevelsKey(slot)] ?: "0,0,0,0,0,0,0,0,0,0"
            // Entries that don't parse read as 0, e.g. "3,x,-2" gives [3, 0, -2]; the list length
            // is not forced to 10.
            val levels = levelsRaw.split(",").map { it.toIntOrNull() ?: 0 }
            EqualizerPreset(id = "custom_$slot", name = name, bandLevels = levels, isCustom = true)
        }

        // Built-ins come first, so on a shared id the built-in is picked; an id matching neither
        // falls back to FLAT.
        val preset = (EqualizerPreset.ALL_PRESETS + customPresets)
            .firstOrNull { it.id == presetId }
            ?: EqualizerPreset.FLAT

        // Saved band levels win; bands without a saved level fall back to the preset's levels.
        val bandLevels = (0 until 10).map { i ->
            prefs[bandLevelKey(i)] ?: preset.bandLevels.getOrElse(i) { 0 }
        }

        EqualizerState(
            isEnabled = prefs[KEY_ENABLED] ?: false,
            currentPreset = preset,
            bandLevels = bandLevels,
            bassBoostStrength = prefs[KEY_BASS_BOOST] ?: 0,
            virtualizerStrength = prefs[KEY_VIRTUALIZER] ?: 0,
            customPresets = customPresets,
        )
    }

    suspend fun setEnabled(enabled: Boolean) {
        dataStore.edit { it[KEY_ENABLED] = enabled }
    }

    suspend fun setPreset(preset: EqualizerPreset) {
        dataStore.edit { prefs ->
            prefs[KEY_PRESET_ID] = preset.id
            // Only as many bands as the preset lists are written, so bands past its list keep
            // earlier saved levels, which then win over the preset on read.
            preset.bandLevels.forEachIndexed { index, level ->
                prefs[bandLevelKey(index)] = level
            }
        }
    }

    /**
     * Save an arbitrary band-level snapshot into one of the 3 custom slots.
     * index must be 1..3.
     */
    suspend fun updateCustomPreset(index: Int, name: String, levels: List<Int>) {
        // Slots outside 1..3 are ignored and nothing is written.
        if (index !in 1..3) return
        // Name and levels are written in one edit, so readers see both or neither.
        dataStore.edit { prefs ->
            prefs[customPresetNameKey(index)] = name
            // Stored as one comma-joined string, e.g. [3, 0, -2] becomes "3,0,-2", which the
            // reader splits back.
            prefs[customPresetLevelsKey(index)] = levels.joinToString(",")
        }
    }

    suspend fun setBandLevel(bandIndex: Int, level: Int) {
        dataStore.edit {
            it[bandLevelKey(bandIndex)] = level
            // Any direct band edit means we're now in a hand-tuned state, not a
            // canonical preset, so mark it as "custom".
            if (it[KEY_PRESET_ID]?.startsWith("custom") != true) {
                it[KEY_PRESET_ID] = "custom"
            }
        }
    }

    suspend fun setBassBoost(strength: Int) {
        dataStore.edit { it[KEY_BASS_BOOST] = strength }
    }

    suspend fun setVirtualizerStrength(strength: Int) {
        dataStore.edit { it[KEY_VIRTUALIZER] = strength }
    }

    suspend fun reset() {
        // With every key gone, reads fall back to defaults: disabled, "flat", zero strengths, and
        // "Custom n" slots at 0.
        dataStore.edit { it.clear() }
    }

    companion object {
        private val KEY_ENABLED = booleanPreferencesKey("equalizer_enabled")
        private val KEY_PRESET_ID = stringPreferencesKey("preset_id")
        private val KEY_BASS_BOOST = intPreferencesKey("bass_boost")
        private val KEY_VIRTUALIZER = intPreferencesKey("virtualizer_strength")
        private fun customPresetNameKey(slot: Int) = stringPreferencesKey("custom_preset_${slot}_name")
        private fun customPresetLevelsKey(slot: Int) = stringPreferencesKey("custom_preset_${slot}_levels")
        private fun bandLevelKey(index: Int) = intPreferencesKey("band_$index")
    }
}

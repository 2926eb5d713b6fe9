/*
 * Bridges the equalizer screen to an audio manager and a preferences store: each edit is applied
 * to the manager at once and written to preferences in a coroutine. The first persisted state is
 * replayed into the manager once at startup, while custom presets follow every later persisted
 * change. Bass boost and virtualizer strengths pass through replaying shared flows, each with two
 * collectors: one applies every value to the manager, the other persists only after 500 ms without
 * a new value. Custom presets are addressed by a slot number parsed from ids prefixed "custom_".
 */
package com.ixtedor.music.presentation.equalizer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtedor.music.data.preferences.EqualizerPreferences
import com.ixtedor.music.domain.audio.EqualizerManager
import com.ixtedor.music.domain.model.EqualizerPreset
import com.ixtedor.music.domain.model.EqualizerState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class EqualizerViewModel @Inject constructor(
    private val equalizerManager: EqualizerManager,
    private val equalizerPreferences: EqualizerPreferences
) : ViewModel() {

    /**
     * Upstream collection keeps running for 5000 ms after the last subscriber leaves; until the
     * manager emits, readers see a default EqualizerState().
     */
    val state: StateFlow<EqualizerState> = equalizerManager.state
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), EqualizerState())

    /**
     * With replay = 1, a collector that subscribes after an emit still receives the latest
     * strength.
     */
    private val bassUpdateFlow = MutableSharedFlow<Int>(replay = 1)
    private val virtualizerUpdateFlow = MutableSharedFlow<Int>(replay = 1)

    init {
        viewModelScope.launch {
            // Custom presets follow every persisted change. The rest is restored from the first
            // value only: later writes come from edits already applied to the manager, and
            // re-applying the stored preset would undo them. A stored disabled state never turns
            // the manager off here.
            var restored = false
            equalizerPreferences.equalizerState.collect { persistedState ->
                equalizerManager.setCustomPresets(persistedState.customPresets)
                if (restored) return@collect
                restored = true
                if (persistedState.isEnabled) {
                    equalizerManager.setEnabled(true)
                }
                equalizerManager.applyPreset(persistedState.currentPreset)
                // Hand-tuned bands are stored apart from the preset; put them back over it.
                persistedState.bandLevels.forEachIndexed { band, level ->
                    if (level != persistedState.currentPreset.bandLevels.getOrNull(band)) equalizerManager.setBandLevel(band, level)
                }
                equalizerManager.setBassBoost(persistedState.bassBoostStrength)
                equalizerManager.setVirtualizerStrength(persistedState.virtualizerStrength)
            }
        }

        viewModelScope.launch {
            @OptIn(kotlinx.coroutines.FlowPreview::class)
            bassUpdateFlow.collectLatest { strength ->
                equalizerManager.setBassBoost(strength)
            }
        }

        viewModelScope.launch {
            @OptIn(kotlinx.coroutines.FlowPreview::class)
            bassUpdateFlow.debounce(500).collectLatest { strength ->
                equalizerPreferences.setBassBoost(strength)
            }
        }

        viewModelScope.launch {
            @OptIn(kotlinx.coroutines.FlowPreview::class)
            virtualizerUpdateFlow.collectLatest { strength ->
                equalizerManager.setVirtualizerStrength(strength)
            }
        }

        viewModelScope.launch {
            @OptIn(kotlinx.coroutines.FlowPreview::class)
            virtualizerUpdateFlow.debounce(500).collectLatest { strength ->
                equalizerPreferences.setVirtualizerStrength(strength)
            }
        }
    }

    fun toggleEnabled() {
        // The new value is derived from the cached StateFlow value, which is the default state
        // until the manager's state has been collected.
        val newEnabled = !state.value.isEnabled
        equalizerManager.setEnabled(newEnabled)
        viewModelScope.launch {
            equalizerPreferences.setEnabled(newEnabled)
        }
    }

    fun selectPreset(preset: EqualizerPreset) {
        equalizerManager.applyPreset(preset)
        viewModelScope.launch {
            equalizerPreferences.setPreset(preset)
        }
    }

    fun setBandLevel(bandIndex: Int, level: Int) {
        equalizerManager.setBandLevel(bandIndex, level)
        
        viewModelScope.launch {
            equalizerPreferences.setBandLevel(bandIndex, level)
            
            // If we're editing a custom preset, update it
            val currentPreset = state.value.currentPreset
            if (currentPreset.id.startsWith("custom_")) {
                // "custom_2" gives slot 2; a non-numeric suffix ends the coroutine after the band
                // level was already stored.
                val slot = currentPreset.id.removePrefix("custom_").toIntOrNull() ?: return@launch
                equalizerPreferences.updateCustomPreset(
                    slot, 
                    currentPreset.name, 
                    state.value.bandLevels
                )
            }
        }
    }

    fun setBassBoost(strength: Int) {
        viewModelScope.launch {
            bassUpdateFlow.emit(strength)
        }
    }

    fun setVirtualizerStrength(strength: Int) {
        viewModelScope.launch {
            virtualizerUpdateFlow.emit(strength)
        }
    }

    fun renameCustomPreset(presetId: String, newName: String) {
        // removePrefix leaves an unprefixed id unchanged, so "3" also resolves to slot 3; the
        // preset itself must still match by its full id.
        val slot = presetId.removePrefix("custom_").toIntOrNull() ?: return
        viewModelScope.launch {
            val currentPreset = state.value.customPresets.find { it.id == presetId } ?: return@launch
            equalizerPreferences.updateCustomPreset(slot, newName, currentPreset.bandLevels)
        }
    }

    fun saveCurrentToCustom(index: Int) {
        viewModelScope.launch {
            // index counts from 1: index 1 reads customPresets[0], and a missing entry yields the
            // name "Custom 1".
            val name = state.value.customPresets.getOrNull(index - 1)?.name ?: "Custom $index"
            equalizerPreferences.updateCustomPreset(index, name, state.value.bandLevels)
        }
    }

    fun resetToFlat() {
        // Goes through selectPreset, so the flat preset is both applied and persisted.
        selectPreset(EqualizerPreset.FLAT)
    }
}

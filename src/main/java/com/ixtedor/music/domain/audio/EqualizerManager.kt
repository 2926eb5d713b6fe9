/*
 * Keeps one Equalizer, BassBoost and Virtualizer attached to a single audio session, plus an
 * EqualizerState flow that holds the user's settings apart from those effects. Each setter writes
 * the state first and then pushes the value to whichever effect exists. Changes made before
 * initialize() or after release() are therefore kept, and they are replayed the next time
 * initialize() runs. Band levels are stored in whole units and sent to the equalizer as millibels
 * clamped to the device's range. While no equalizer exists, the getters return defaults or null.
 */
package com.ixtedor.music.domain.audio

import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.util.Log

import com.ixtedor.music.domain.model.EqualizerPreset
import com.ixtedor.music.domain.model.EqualizerState

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Manager for Android Equalizer and audio effects
 * Manages Equalizer, BassBoost, and Virtualizer effects
 */
@Singleton
class EqualizerManager @Inject constructor() {
    
    companion object {
        private const val TAG = "EqualizerManager"
    }
    
    /**
     * These stay null until initialize() succeeds and become null again after release(); every use
     * goes through a safe call, so without effects the methods only update state.
     */
    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null
    private var virtualizer: Virtualizer? = null
    
    /**
     * Reset to 0 by release(). initialize() skips work only when this matches and an equalizer
     * exists, so any call after release rebuilds the effects.
     */
    private var currentAudioSessionId: Int = 0
    
    private val _state = MutableStateFlow(EqualizerState())
    val state: StateFlow<EqualizerState> = _state.asStateFlow()
    
    val isEnabled: StateFlow<Boolean> = _state.asStateFlow().map { it.isEnabled }
        .stateIn(CoroutineScope(Dispatchers.Default), SharingStarted.WhileSubscribed(), false)
    
    /**
     * Initialize audio effects for a given audioSessionId
     */
    fun initialize(audioSessionId: Int) {
        // The equalizer must also be non-null, so a session whose earlier attempt threw before the
        // equalizer was created is tried again.
        if (currentAudioSessionId == audioSessionId && equalizer != null) {
            // Already initialized with this session
            return
        }
        
        // Release old effects if any
        release()
        
        try {
            // Each effect is constructed with priority 0 and is enabled or disabled to match
            // state, with its strength copied from state, so the first output already reflects the
            // saved settings.
            currentAudioSessionId = audioSessionId
            
            // Initialize Equalizer
            equalizer = Equalizer(0, audioSessionId).apply {
                setEnabled(_state.value.isEnabled)
            }
            
            // Initialize BassBoost
            bassBoost = BassBoost(0, audioSessionId).apply {
                setEnabled(_state.value.isEnabled)
                setStrength(_state.value.bassBoostStrength.toShort())
            }
            
            // Initialize Virtualizer
            virtualizer = Virtualizer(0, audioSessionId).apply {
                setEnabled(_state.value.isEnabled)
                setStrength(_state.value.virtualizerStrength.toShort())
            }
            
            // Apply current state to effects
            applyCurrentState()
            
            Log.d(TAG, "Initialized for session: $audioSessionId")
        } catch (e: Exception) {
            // Construction errors are logged and swallowed, and any effect not yet created stays
            // null.
            Log.e(TAG, "Failed to initialize audio effects", e)
        }
    }
    
    /**
     * Enable/disable equalizer
     */
    fun setEnabled(enabled: Boolean) {
        _state.value = _state.value.copy(isEnabled = enabled)
        equalizer?.setEnabled(enabled)
        bassBoost?.setEnabled(enabled)
        virtualizer?.setEnabled(enabled)
    }
    
    /**
     * Apply a preset
     */
    fun applyPreset(preset: EqualizerPreset) {
        _state.value = _state.value.copy(
            currentPreset = preset,
            bandLevels = preset.bandLevels
        )
        // Levels beyond the device's band count are dropped by applyBandLevels.
        applyBandLevels(preset.bandLevels)
    }
    
    /**
     * Set custom presets list (for user presets)
     */
    fun setCustomPresets(presets: List<EqualizerPreset>) {
        _state.value = _state.value.copy(
            customPresets = presets
        )
    }
    
    /**
     * Set a specific band level
     * @param bandIndex Band index (0-9 for 10 bands)
     * @param level Level in dB
     */
    fun setBandLevel(bandIndex: Int, level: Int) {
        // Accepts indices 0..9 whatever the hardware reports; an out-of-range call returns without
        // touching state.
        if (bandIndex < 0 || bandIndex >= 10) return
        
        val currentLevels = _state.value.bandLevels.toMutableList()
        currentLevels[bandIndex] = level
        
        // Mark as custom preset
        val currentPreset = _state.value.currentPreset
        // A user preset (id prefixed "custom_") keeps its id and name and takes the edited levels.
        // Any other preset, for example one with id "flat", is replaced by a generic preset with
        // id "custom". Because "custom" has no underscore, later edits rebuild that generic preset
        // each time, with the same result.
        val newPreset = if (currentPreset.id.startsWith("custom_")) {
            currentPreset.copy(bandLevels = currentLevels)
        } else {
            EqualizerPreset(
                id = "custom",
                name = "Custom",
                bandLevels = currentLevels,
                isCustom = true
            )
        }
        
        _state.value = _state.value.copy(
            currentPreset = newPreset,
            bandLevels = currentLevels
        )
        
        applyBandLevel(bandIndex, level)
    }
    
    /**
     * Set BassBoost strength (0-1000)
     */
    fun setBassBoost(strength: Int) {
        // 0..1000 is the platform's per-mille strength scale; for example, 1500 is stored and
        // applied as 1000.
        val clampedStrength = strength.coerceIn(0, 1000)
        _state.value = _state.value.copy(
            bassBoostStrength = clampedStrength
        )
        // A strength change turns the effect back on only while the effects are enabled in state.
        bassBoost?.let {
            // Debug: Verify BassBoost is enabled
            if (it.enabled) {
                it.setStrength(clampedStrength.toShort())
                Log.d(TAG, "BassBoost strength set to: $clampedStrength")
            } else {
                // When state says effects are off, this leaves the effect disabled, but the
                // strength is still written so it takes hold once effects are enabled.
                it.setEnabled(_state.value.isEnabled)
                it.setStrength(clampedStrength.toShort())
                Log.w(TAG, "BassBoost was disabled, set to: $clampedStrength")
            }
        } ?: run {
            Log.e(TAG, "BassBoost is null, cannot set strength")
        }
    }
    
    /**
     * Set Virtualizer strength (0-1000)
     */
    fun setVirtualizerStrength(strength: Int) {
        val clampedStrength = strength.coerceIn(0, 1000)
        _state.value = _state.value.copy(
            virtualizerStrength = clampedStrength
        )
        virtualizer?.let {
            // Debug: Verify Virtualizer is enabled
            if (it.enabled) {
                it.setStrength(clampedStrength.toShort())
                Log.d(TAG, "Virtualizer strength set to: $clampedStrength")
            } else {
                it.setEnabled(_state.value.isEnabled)
                it.setStrength(clampedStrength.toShort())
                Log.w(TAG, "Virtualizer was disabled, set to: $clampedStrength")
            }
        } ?: run {
            Log.e(TAG, "Virtualizer is null, cannot set strength")
        }
    }
    
    /**
     * Get number of bands supported by the equalizer
     */
    fun getNumberOfBands(): Int {
        // Falls back to 10, matching the indices setBandLevel accepts, when no equalizer exists
        // yet.
        return equalizer?.numberOfBands?.toInt() ?: 10
    }
    
    /**
     * Get frequency range for the band
     */
    fun getBandFrequencyRange(bandIndex: Int): IntArray? {
        return try {
            // Returns null both when there is no equalizer and when the platform call throws, for
            // example for a band the device lacks.
            equalizer?.getBandFreqRange(bandIndex.toShort())
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * Get center frequency for the band
     */
    fun getCenterFrequency(bandIndex: Int): Int? {
        return try {
            equalizer?.getCenterFreq(bandIndex.toShort())
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * Get band level range (min, max) in millibels
     */
    fun getBandLevelRange(): ShortArray? {
        return try {
            equalizer?.bandLevelRange
        } catch (e: Exception) {
            null
        }
    }
    
    private fun applyCurrentState() {
        applyBandLevels(_state.value.bandLevels)
        bassBoost?.setStrength(_state.value.bassBoostStrength.toShort())
        virtualizer?.setStrength(_state.value.virtualizerStrength.toShort())
    }
    
    private fun applyBandLevels(levels: List<Int>) {
        equalizer?.let { eq ->
            levels.forEachIndexed { index, level ->
                if (index < eq.numberOfBands) {
                    applyBandLevel(index, level)
                }
            }
        }
    }
    
    private fun applyBandLevel(bandIndex: Int, level: Int) {
        try {
            equalizer?.let { eq ->
                // Get the min/max values for the equalizer
                val bandLevelRange = eq.bandLevelRange
                
                // Level times 100 in millibels, clamped to the equalizer's range
                val eqLevel = (level * 100).coerceIn(bandLevelRange[0].toInt(), bandLevelRange[1].toInt()).toShort()
                // With a reported range of -1500..1500, level 6 becomes 600 mB and level 20
                // becomes 2000, clamped to 1500; the state keeps the unclamped 20.
                eq.setBandLevel(bandIndex.toShort(), eqLevel)
                Log.d(TAG, "Band $bandIndex set to ${eqLevel} mB (level $level)")
            }
        } catch (e: Exception) {
            // A failure on one band is logged and swallowed, so the loop in applyBandLevels goes
            // on to the next band.
            Log.e(TAG, "Failed to set band $bandIndex to $level", e)
        }
    }
    
    /**
     * Release all audio effects
     */
    fun release() {
        try {
            equalizer?.release()
            bassBoost?.release()
            virtualizer?.release()
        } catch (e: Exception) {
            Log.e(TAG, "Error releasing audio effects", e)
        } finally {
            // Cleared in finally so that, even if a release call throws, later calls see no
            // effects and initialize() rebuilds them.
            equalizer = null
            bassBoost = null
            virtualizer = null
            currentAudioSessionId = 0
        }
    }
}

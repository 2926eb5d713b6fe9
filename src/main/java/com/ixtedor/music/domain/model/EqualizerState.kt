package com.ixtedor.music.domain.model

/** Equalizer state. */
data class EqualizerState(
    val isEnabled: Boolean = false,
    val currentPreset: EqualizerPreset = EqualizerPreset.FLAT,
    val bandLevels: List<Int> = List(10) { 0 },
    val bassBoostStrength: Int = 0,
    val virtualizerStrength: Int = 0,
    val customPresets: List<EqualizerPreset> = emptyList()
)

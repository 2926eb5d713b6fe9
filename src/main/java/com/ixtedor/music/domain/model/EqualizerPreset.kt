/*
 * Models an equalizer preset as an id, a display name and a list of per-band levels, and defines
 * nine built-in presets gathered in ALL_PRESETS. Every built-in list has ten levels, one for each
 * entry of FrequencyBand.BANDS in index order. Built-ins keep isCustom false.
 */
package com.ixtedor.music.domain.model

/** Effect preset - equalizer configuration. */
data class EqualizerPreset(
    val id: String,
    val name: String,
    val bandLevels: List<Int>,
    val isCustom: Boolean = false
) {
    companion object {
        /**
         * FLAT puts every band at zero, which matches the EqualizerState defaults for
         * currentPreset and bandLevels.
         */
        val FLAT = EqualizerPreset("flat", "Flat", listOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0))
        val ROCK = EqualizerPreset("rock", "Rock", listOf(8, 5, -3, -4, -2, 2, 4, 6, 7, 8))
        val POP = EqualizerPreset("pop", "Pop", listOf(-2, -1, 0, 2, 4, 4, 2, 0, -1, -2))
        val JAZZ = EqualizerPreset("jazz", "Jazz", listOf(0, 0, 0, 2, 4, 4, 2, 1, 1, 2))
        val CLASSICAL = EqualizerPreset("classical", "Classical", listOf(0, 0, 0, 0, 0, 0, -2, -2, -2, -3))
        val ELECTRONIC = EqualizerPreset("electronic", "Electronic", listOf(8, 7, 4, 0, -2, 2, 4, 6, 8, 9))
        val HIP_HOP = EqualizerPreset("hiphop", "Hip-Hop", listOf(9, 8, 6, 3, -1, -1, 1, 2, 3, 4))
        val ACOUSTIC = EqualizerPreset("acoustic", "Acoustic", listOf(4, 3, 2, 1, 2, 2, 3, 3, 4, 3))
        val VOCAL = EqualizerPreset("vocal", "Vocal", listOf(-2, -3, -2, 1, 4, 5, 5, 3, 1, 0))
        
        /**
         * ALL_PRESETS holds only the built-ins, in declaration order; custom presets are listed
         * separately, such as in EqualizerState.customPresets.
         */
        val ALL_PRESETS = listOf(FLAT, ROCK, POP, JAZZ, CLASSICAL, ELECTRONIC, HIP_HOP, ACOUSTIC, VOCAL)
    }
}

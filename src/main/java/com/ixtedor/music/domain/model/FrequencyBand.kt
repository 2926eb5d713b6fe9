/*
 * Describes one equalizer band by its position, center frequency in hertz and display label, and
 * lists the ten fixed bands.
 */
package com.ixtedor.music.domain.model

/** Frequency band with a display label. */
data class FrequencyBand(
    val index: Int,
    val centerFrequency: Int,
    val label: String
) {
    companion object {
        /**
         * The band at index i pairs with position i of a preset's bandLevels, and center
         * frequencies roughly double from 31 to 16000.
         */
        val BANDS = listOf(
            FrequencyBand(0, 31, "31Hz"),
            FrequencyBand(1, 62, "62Hz"),
            FrequencyBand(2, 125, "125Hz"),
            FrequencyBand(3, 250, "250Hz"),
            FrequencyBand(4, 500, "500Hz"),
            FrequencyBand(5, 1000, "1kHz"),
            FrequencyBand(6, 2000, "2kHz"),
            FrequencyBand(7, 4000, "4kHz"),
            FrequencyBand(8, 8000, "8kHz"),
            FrequencyBand(9, 16000, "16kHz")
        )
    }
}

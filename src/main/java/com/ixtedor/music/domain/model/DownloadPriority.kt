/*
 * Download priority levels, each with an integer value from 0 (LOW) to 2 (HIGH).
 */
package com.ixtedor.music.domain.model

enum class DownloadPriority(val value: Int) {
    LOW(0),
    NORMAL(1),
    HIGH(2);

    companion object {
        fun fromValue(value: Int): DownloadPriority {
            // Unmatched values such as 7 or -1 fall back to NORMAL.
            return values().find { it.value == value } ?: NORMAL
        }
    }
}

/*
 * Holds one lyric line's text and its start time in milliseconds.
 */
package com.ixtedor.music.domain.model

data class LyricLine(
    val startTimeMs: Long,
    val text: String
)

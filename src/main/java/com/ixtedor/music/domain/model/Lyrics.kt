/*
 * Groups lyric lines with a source label that defaults to "Unknown".
 */
package com.ixtedor.music.domain.model

data class Lyrics(
    val lines: List<LyricLine>,
    val source: String = "Unknown"
)

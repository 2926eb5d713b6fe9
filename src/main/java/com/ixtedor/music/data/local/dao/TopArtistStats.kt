/*
 * Row shape for getTopArtists, filled by matching the column names artist, playCount and
 * totalDuration.
 */
package com.ixtedor.music.data.local.dao

data class TopArtistStats(
    val artist: String,
    val playCount: Int,
    val totalDuration: Long
)

package com.ixtedor.music.data.local.dao

/**
 * 热门歌曲统计（DAO 层投影）
 */
data class TopSongStats(
    val songTitle: String,
    val artist: String,
    val playCount: Int,
    val totalDuration: Long,
)

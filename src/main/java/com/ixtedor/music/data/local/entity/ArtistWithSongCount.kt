package com.ixtedor.music.data.local.entity

import androidx.room.Embedded

/**
 * 艺人 + 歌曲数量（DAO 查询结果）
 */
data class ArtistWithSongCount(
    @Embedded val artist: ArtistEntity,
    val songCount: Int
)

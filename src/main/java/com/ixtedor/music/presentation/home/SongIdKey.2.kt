package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.Song

/**
 * Keys each item by song.id, so ids must be unique within one list.
 */
private object SongIdKey : (Song) -> Any {
    override fun invoke(song: Song): Any = song.id
}

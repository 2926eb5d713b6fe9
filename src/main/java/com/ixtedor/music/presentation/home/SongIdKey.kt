package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.Song

/**
 * Keys items by song id. Lazy grid keys must be unique, so duplicate ids fail.
 * Keys each item by song.id, so ids must be unique within one list.
 */
internal object SongIdKey : (Song) -> Any {
    override fun invoke(song: Song): Any = song.id
}

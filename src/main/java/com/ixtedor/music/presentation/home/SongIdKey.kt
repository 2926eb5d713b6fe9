package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.Song

/**
 * Keys items by song id. Lazy grid keys must be unique, so duplicate ids fail.
 */
internal object SongIdKey : (Song) -> Any? {
    override fun invoke(song: Song): Any? {
        return song.id
    }
}

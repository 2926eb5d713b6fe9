package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song

import kotlinx.coroutines.flow.FlowCollector

/**
 * File-private, so each collector file declares its own copy; row order is kept and an empty list
 * stays empty.
 */
private fun List<SongWithArtist>.toDomain(): List<Song> = map { it.toDomain() }

/** Maps each emitted list of rows to domain songs before passing it downstream. */
class SongsByArtistCollector(
    private val downstream: FlowCollector<List<Song>>,
) : FlowCollector<List<SongWithArtist>> {
    override suspend fun emit(value: List<SongWithArtist>) {
        downstream.emit(value.toDomain())
    }
}

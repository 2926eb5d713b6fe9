package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.PlaylistWithCount
import com.ixtedor.music.data.local.entity.toDomain
import com.ixtedor.music.domain.model.Playlist

import kotlinx.coroutines.flow.FlowCollector

/**
 * Null is passed on, not dropped, so downstream receives exactly one value per upstream emission.
 */
private fun PlaylistWithCount?.toDomainOrNull(): Playlist? = this?.toDomain()

/** Maps each emitted playlist row to its domain model; a missing row is passed on as null. */
class PlaylistCollector(
    private val downstream: FlowCollector<Playlist?>,
) : FlowCollector<PlaylistWithCount?> {
    override suspend fun emit(value: PlaylistWithCount?) {
        downstream.emit(value.toDomainOrNull())
    }
}

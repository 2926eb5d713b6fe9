/*
 * Converts a nullable download entity into its DownloadState and sends exactly one state
 * downstream for each upstream emission.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.DownloadEntity
import com.ixtedor.music.data.local.entity.toDomain
import com.ixtedor.music.domain.model.DownloadState
import kotlinx.coroutines.flow.FlowCollector

class ObserveDownloadCollector(
    private val downstream: FlowCollector<DownloadState>,
) : FlowCollector<DownloadEntity?> {
    override suspend fun emit(value: DownloadEntity?) {
        val download = value?.toDomain()
        // A null entity yields DownloadState.Idle, so a null upstream value becomes Idle instead
        // of being dropped.
        val state = download?.state ?: DownloadState.Idle
        downstream.emit(state)
    }
}

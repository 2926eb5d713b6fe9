package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.DownloadEntity
import com.ixtedor.music.data.local.entity.toDomain
import com.ixtedor.music.domain.model.Download
import kotlinx.coroutines.flow.FlowCollector

class ObserveActiveDownloadsBatchCollector(
    private val downstream: FlowCollector<List<Download>>,
) : FlowCollector<List<DownloadEntity>> {
    override suspend fun emit(value: List<DownloadEntity>) {
        // Order and size stay the same, and an empty list is sent on as an empty list rather than
        // skipped.
        downstream.emit(value.map(DownloadEntity::toDomain))
    }
}

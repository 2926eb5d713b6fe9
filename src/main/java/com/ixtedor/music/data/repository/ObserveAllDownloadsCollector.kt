/*
 * Maps each emitted list of download entities to domain downloads and forwards it, suspending
 * until the downstream collector has accepted it.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.DownloadEntity
import com.ixtedor.music.data.local.entity.toDomain
import com.ixtedor.music.domain.model.Download
import kotlinx.coroutines.flow.FlowCollector

class ObserveAllDownloadsCollector(
    private val downstream: FlowCollector<List<Download>>,
) : FlowCollector<List<DownloadEntity>> {
    override suspend fun emit(value: List<DownloadEntity>) {
        // An empty upstream list is still forwarded, so downstream can tell that the list is
        // empty.
        downstream.emit(value.map(DownloadEntity::toDomain))
    }
}

/*
 * Receives lists of download entities and sends the downstream collector one list of domain
 * downloads for each list it receives.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.DownloadEntity
import com.ixtedor.music.data.local.entity.toDomain
import com.ixtedor.music.domain.model.Download
import kotlinx.coroutines.flow.FlowCollector

class ObserveActiveDownloadsCollector(
    private val downstream: FlowCollector<List<Download>>,
) : FlowCollector<List<DownloadEntity>> {
    override suspend fun emit(value: List<DownloadEntity>) {
        // The map keeps entity order, so the order upstream delivers is the order downstream sees.
        downstream.emit(value.map(DownloadEntity::toDomain))
    }
}

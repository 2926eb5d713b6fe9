/*
 * Forwards each list of download entities as domain downloads, mapping them one by one and leaving
 * the list size unchanged.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.DownloadEntity
import com.ixtedor.music.data.local.entity.toDomain
import com.ixtedor.music.domain.model.Download
import kotlinx.coroutines.flow.FlowCollector

class ObserveRecentDownloadsCollector(
    private val downstream: FlowCollector<List<Download>>,
) : FlowCollector<List<DownloadEntity>> {
    override suspend fun emit(value: List<DownloadEntity>) {
        // An upstream list of three entities becomes three Download objects, in the same order.
        downstream.emit(value.map(DownloadEntity::toDomain))
    }
}

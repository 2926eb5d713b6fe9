/*
 * Makes a stream of nullable entities look like a stream of DownloadState values by collecting
 * through ObserveDownloadCollector.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.DownloadEntity
import com.ixtedor.music.domain.model.DownloadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveDownloadFlow(
    private val upstream: Flow<DownloadEntity?>,
) : Flow<DownloadState> {
    override suspend fun collect(collector: FlowCollector<DownloadState>) {
        // Each call subscribes upstream anew, so every collector sees upstream values from its own
        // collection.
        upstream.collect(ObserveDownloadCollector(collector))
    }
}

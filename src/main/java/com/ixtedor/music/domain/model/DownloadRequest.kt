/*
 * One download job; unless the caller supplies them, id is a new random UUID and createdAt is the
 * current epoch milliseconds.
 */
package com.ixtedor.music.domain.model

import java.util.UUID

data class DownloadRequest(
    val id: String = UUID.randomUUID().toString(),
    val url: String,
    val type: DownloadType,
    val priority: DownloadPriority = DownloadPriority.NORMAL,
    val metadata: DownloadMetadata? = null,
    val createdAt: Long = System.currentTimeMillis()
)

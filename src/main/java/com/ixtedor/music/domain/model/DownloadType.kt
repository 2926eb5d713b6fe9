package com.ixtedor.music.domain.model

/**
 * Download type enum
 */
enum class DownloadType {
    /**
     * Exhaustive when-expressions over this enum need a branch for every added value.
     */
    SINGLE,
    PLAYLIST
}

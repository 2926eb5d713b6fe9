package com.ixtedor.music.domain.model

/**
 * Type of queue item.
 */
enum class QueueType {
    /**
     * Declaration order sets ordinal and compareTo, so reordering entries changes both.
     */
    PLAY_NEXT,
    MANUAL,
    AUTO,
    CONTEXT,
}

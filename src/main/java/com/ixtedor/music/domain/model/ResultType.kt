/*
 * Enumerates the three kinds that a SearchResult's type field can take.
 */
package com.ixtedor.music.domain.model

// ── TYPE ENUM ──
enum class ResultType {
    TEXT_MATCH, AUDIO_MATCH, VIDEO
}

package com.ixtedor.music.domain.service

/**
 * Where the voice search was triggered from
 */
enum class VoiceSearchSource {
    /**
     * Stored on each VoiceSearchState so observers can tell where a search started.
     */
    SEARCH,
    LIBRARY,
    FAVORITES
}

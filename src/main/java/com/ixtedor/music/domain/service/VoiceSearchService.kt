/*
 * Callers start or stop listening for a source and follow progress through the observed state
 * flow.
 */
package com.ixtedor.music.domain.service

import kotlinx.coroutines.flow.Flow

/**
 * Service for speech-to-text voice search.
 */
interface VoiceSearchService {
    fun observeState(): Flow<VoiceSearchState>
    fun startListening(source: VoiceSearchSource)
    fun stopListening()
}

/*
 * Each voice search state except Idle can carry the source that started it; among those, only
 * Error may leave it null.
 */
package com.ixtedor.music.domain.service

/**
 * States for voice search speech recognition
 */
sealed class VoiceSearchState(open val source: VoiceSearchSource? = null) {
    /**
     * Inherits the base default, so source is always null.
     */
    object Idle : VoiceSearchState()
    data class Listening(override val source: VoiceSearchSource) : VoiceSearchState(source)
    data class Partial(
        val text: String,
        val audioLevel: Float = 0f,
        override val source: VoiceSearchSource
    ) : VoiceSearchState(source)
    data class Success(val text: String, override val source: VoiceSearchSource) : VoiceSearchState(source)
    data class Error(
        val message: String,
        override val source: VoiceSearchSource? = null
    ) : VoiceSearchState(source)
}

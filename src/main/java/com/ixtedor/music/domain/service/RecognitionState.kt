/*
 * Closed set of recognition states: idle, listening, processing, then a matched title and artist
 * or an error message.
 */
package com.ixtedor.music.domain.service

/**
 * States during audio recognition process
 */
sealed class RecognitionState {
    object Idle : RecognitionState()
    object Listening : RecognitionState()
    object Processing : RecognitionState()
    data class Success(val title: String, val artist: String) : RecognitionState()
    data class Error(val message: String) : RecognitionState()
}

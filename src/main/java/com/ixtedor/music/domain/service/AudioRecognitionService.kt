package com.ixtedor.music.domain.service

import kotlinx.coroutines.flow.Flow

/**
 * Service for recognizing audio playing in the ambient environment.
 */
interface AudioRecognitionService {
    /**
     * Start listening for ambient audio and attempt recognition.
     * @return Flow that emits state updates during recognition.
     */
    fun startRecognition(): Flow<RecognitionState>

    /**
     * Stop the current recognition session.
     */
    fun stopRecognition()
}

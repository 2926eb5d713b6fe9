/*
 * Simulates song recognition with timed delays instead of real audio. Each collection of
 * startRecognition sets the shared isListening flag, emits Listening and waits three seconds. If
 * stopRecognition cleared the flag in the meantime, it emits Idle; otherwise it emits Processing
 * and, 1.5 seconds later, Success with a random title and artist pair from a fixed list.
 */
package com.ixtedor.music.data.service

import com.ixtedor.music.domain.service.AudioRecognitionService
import com.ixtedor.music.domain.service.RecognitionState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Singleton
class MockAudioRecognitionService @Inject constructor() : AudioRecognitionService {
    
    private var isListening = false
    
    override fun startRecognition(): Flow<RecognitionState> = flow {
        isListening = true
        emit(RecognitionState.Listening)
        
        // Simulate listening for 3 seconds
        delay(3000)
        
        // The flag is checked only here, so a stop during processing still ends in Success.
        if (!isListening) {
            emit(RecognitionState.Idle)
            return@flow
        }
        
        emit(RecognitionState.Processing)
        
        // Simulate processing
        delay(1500)
        
        // Mock successful match
        val mockMatches = listOf(
            "Blinding Lights" to "The Weeknd",
            "Shape of You" to "Ed Sheeran",
            "Levitating" to "Dua Lipa",
            "Stay" to "The Kid LAROI",
            "Bad Guy" to "Billie Eilish"
        )
        val match = mockMatches.random()
        
        emit(RecognitionState.Success(match.first, match.second))
        isListening = false
    }
    
    override fun stopRecognition() {
        isListening = false
    }
}

/*
 * Runs at most one SpeechRecognizer at a time. startListening destroys any previous recognizer,
 * creates a new one with a Listener bound to the request's source, and emits Listening. Listener
 * callbacks emit Partial, Success and Error states to a shared flow. onResults and onError both
 * release the recognizer before emitting, so a later stopListening finds nothing to cancel and
 * emits no Idle. partialText holds the latest partial transcript, so sound-level updates can show
 * it again.
 */
package com.ixtedor.music.data.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import com.ixtedor.music.R
import com.ixtedor.music.domain.service.VoiceSearchService
import com.ixtedor.music.domain.service.VoiceSearchSource
import com.ixtedor.music.domain.service.VoiceSearchState
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Voice search on the platform SpeechRecognizer. Its calls must come from the main thread. The
 * state flow replays nothing, so a ViewModel created later never re-runs an earlier result.
 */
@Singleton
class VoiceSearchServiceImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : VoiceSearchService {

    /**
     * With subscribers, the 64-slot buffer lets tryEmit succeed while collectors lag. Once it is
     * full, tryEmit returns false and that state is lost. With no subscribers, each emission is
     * simply discarded.
     */
    private val state = MutableSharedFlow<VoiceSearchState>(extraBufferCapacity = 64)
    private var recognizer: SpeechRecognizer? = null
    private var partialText = ""

    override fun observeState(): Flow<VoiceSearchState> = state.asSharedFlow()

    override fun startListening(source: VoiceSearchSource) {
        // Destroying first means a second start never leaves two recognizers running or two
        // listeners emitting.
        release()
        // When recognition is unavailable, no recognizer is created, so recognizer stays null and
        // stopListening does nothing.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            state.tryEmit(VoiceSearchState.Error(context.getString(R.string.voice_search_error_not_available), source))
            return
        }
        // Reset so the level updates of a new session do not show the previous session's text.
        partialText = ""
        recognizer = SpeechRecognizer.createSpeechRecognizer(context).apply {
            setRecognitionListener(Listener(source))
            startListening(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
            )
        }
        state.tryEmit(VoiceSearchState.Listening(source))
    }

    /** Cancels the session: nothing heard so far is delivered. */
    override fun stopListening() {
        // Idle is emitted only when a session was live. A session already ended by results or an
        // error stays in its final state.
        if (recognizer != null) {
            release()
            state.tryEmit(VoiceSearchState.Idle)
        }
    }

    private fun release() {
        recognizer?.destroy()
        recognizer = null
    }

    /**
     * Inner, so the callbacks can write the service's partialText and state. Each session gets its
     * own Listener carrying the source it reports.
     */
    private inner class Listener(private val source: VoiceSearchSource) : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() {}
        override fun onEvent(eventType: Int, params: Bundle?) {}

        // rmsdB runs about -2..10 on most recognizers; the waveform wants 0..1.
        override fun onRmsChanged(rmsdB: Float) {
            // For example, an rmsdB of 4 gives 6/12 = 0.5. An rmsdB of -5 gives a negative value
            // that is clamped to 0, and 12 gives 14/12, clamped to 1.
            state.tryEmit(VoiceSearchState.Partial(partialText, ((rmsdB + 2f) / 12f).coerceIn(0f, 1f), source))
        }

        override fun onPartialResults(partialResults: Bundle?) {
            // A missing or empty result list returns early, which keeps the previous partialText.
            partialText = partialResults.firstResult() ?: return
            state.tryEmit(VoiceSearchState.Partial(partialText, source = source))
        }

        override fun onResults(results: Bundle?) {
            // Released first, so recognizer is null by the time the final state is out.
            release()
            val text = results.firstResult()
            state.tryEmit(
                if (text.isNullOrBlank()) {
                    VoiceSearchState.Error(context.getString(R.string.voice_search_error_no_speech), source)
                } else {
                    VoiceSearchState.Success(text, source)
                }
            )
        }

        override fun onError(error: Int) {
            release()
            // For example, ERROR_SPEECH_TIMEOUT maps to the timeout message. Codes not listed here
            // get the generic message.
            val message = when (error) {
                SpeechRecognizer.ERROR_NETWORK, SpeechRecognizer.ERROR_SERVER -> R.string.voice_search_error_network
                SpeechRecognizer.ERROR_NETWORK_TIMEOUT, SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> R.string.voice_search_error_timeout
                SpeechRecognizer.ERROR_NO_MATCH -> R.string.voice_search_error_no_speech
                SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> R.string.voice_search_error_permission_denied
                SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED, SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE ->
                    R.string.voice_search_error_not_available
                else -> R.string.voice_search_error_generic
            }
            state.tryEmit(VoiceSearchState.Error(context.getString(message), source))
        }
    }

    /**
     * A null bundle, a missing list or an empty list all give null.
     */
    private fun Bundle?.firstResult(): String? =
        this?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
}

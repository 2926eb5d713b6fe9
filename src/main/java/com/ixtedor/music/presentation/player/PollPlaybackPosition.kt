package com.ixtedor.music.presentation.player

import kotlinx.coroutines.delay

// Polls the controller position every 500 ms while playing; runs until cancelled.
suspend fun PlayerViewModel.pollPlaybackPosition(isPlaying: Boolean) {
    if (!isPlaying) return

    while (true) {
        mediaController?.let { p ->
            val pos = p.currentPosition
            val dur = p.duration
            _currentPositionMs.value = pos
            // A non-positive duration, such as an unknown one, is reported as 0.
            _durationMs.value = if (dur > 0) dur else 0L
            // For example, 30000 ms of 120000 ms gives 0.25.
            _currentPosition.value = if (dur > 0) pos.toFloat() / dur else 0f
        }
        delay(500)
    }
}

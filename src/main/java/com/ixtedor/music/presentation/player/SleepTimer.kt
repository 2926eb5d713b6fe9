package com.ixtedor.music.presentation.player

import com.ixtedor.music.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

internal suspend fun PlayerViewModel.runSleepTimer(minutes: Int) {
	val endMs = System.currentTimeMillis() + minutes * 60000
	while (coroutineContext.isActive && System.currentTimeMillis() < endMs) {
		// Remaining minutes, rounded up
		val remaining = ((endMs - System.currentTimeMillis()) + 59999) / 60000
		if (_sleepTimerRemaining.value != remaining) {
			_sleepTimerRemaining.value = remaining
		}
		// Wakes only every ten seconds, so the pause can land up to ten seconds after endMs.
		delay(10_000)
	}
	// A cancelled timer skips the pause and the message.
	if (coroutineContext.isActive) {
		mediaController?.pause()
		cancelSleepTimer()
		snackbarManager.showMessage(context.getString(R.string.sleep_timer_triggered))
	}
}

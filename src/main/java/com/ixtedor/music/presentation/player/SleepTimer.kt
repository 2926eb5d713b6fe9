package com.ixtedor.music.presentation.player

import android.os.SystemClock
import com.ixtedor.music.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

internal suspend fun PlayerViewModel.runSleepTimer(minutes: Int) {
	// Counted on the monotonic clock, so changing the device time does not move the end.
	val endMs = SystemClock.elapsedRealtime() + minutes * 60000
	while (coroutineContext.isActive && SystemClock.elapsedRealtime() < endMs) {
		// Remaining minutes, rounded up
		val remaining = ((endMs - SystemClock.elapsedRealtime()) + 59999) / 60000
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

/*
 * Gives HapticFeedback four named calls so call sites can state intent, though each body issues
 * the identical performHapticFeedback request, so swapping one for another changes nothing the
 * user feels.
 */
package com.ixtedor.music.util

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

// ── Haptic feedback convenience extensions ───────────────────────────
// All variants currently perform a LongPress haptic.

fun HapticFeedback.click() {
    performHapticFeedback(HapticFeedbackType.LongPress)
}

fun HapticFeedback.standard() {
    performHapticFeedback(HapticFeedbackType.LongPress)
}

fun HapticFeedback.press() {
    performHapticFeedback(HapticFeedbackType.LongPress)
}

fun HapticFeedback.heartbeat() {
    performHapticFeedback(HapticFeedbackType.LongPress)
}

/*
 * Back callback that plays the click haptic before calling the onBack lambda supplied by the
 * caller.
 */
package com.ixtedor.music.presentation.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.ixtedor.music.util.click

/** Back navigation with click haptic. */
internal class SettingsBackAction(
    private val haptic: HapticFeedback,
    private val onBack: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        haptic.click()
        onBack()
    }
}

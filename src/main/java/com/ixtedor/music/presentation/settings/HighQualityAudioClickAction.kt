/*
 * Row-click callback for the HQ audio setting. The premium flag is fixed when the object is built,
 * while the current HQ value is read from State at click time.
 */
package com.ixtedor.music.presentation.settings

import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.ixtedor.music.util.click

/** HQ audio click: free users get the premium ad instead of a toggle flip. */
internal class HighQualityAudioClickAction(
    private val haptic: HapticFeedback,
    private val isPremiumActive: Boolean,
    private val viewModel: SettingsViewModel,
    private val isHighQualityDelegate: State<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        haptic.click()
        if (!isPremiumActive) {
            viewModel.showPremiumAd(SettingsViewModel.PremiumAdType.HQ_AUDIO)
        } else {
            // Flips the stored value, so when State holds true, false is sent.
            viewModel.toggleHighQualityAudio(!isHighQualityDelegate.value)
        }
    }
}

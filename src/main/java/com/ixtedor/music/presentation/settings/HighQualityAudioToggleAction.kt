/*
 * Switch callback for HQ audio that passes the switch's requested value straight through, unlike
 * HighQualityAudioClickAction, which negates the stored State.
 */
package com.ixtedor.music.presentation.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.ixtedor.music.util.click

/** HQ audio toggle: free users get the premium ad instead of toggling. */
internal class HighQualityAudioToggleAction(
    private val haptic: HapticFeedback,
    private val isPremiumActive: Boolean,
    private val viewModel: SettingsViewModel,
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        haptic.click()
        if (!isPremiumActive) {
            // The checked argument is dropped on this branch.
            viewModel.showPremiumAd(SettingsViewModel.PremiumAdType.HQ_AUDIO)
        } else {
            viewModel.toggleHighQualityAudio(checked)
        }
    }
}

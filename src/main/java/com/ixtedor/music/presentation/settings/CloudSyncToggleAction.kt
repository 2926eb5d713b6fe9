package com.ixtedor.music.presentation.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.ixtedor.music.util.click

/** Cloud sync toggle: premium-gated — shows the backup premium ad when not premium instead of toggling. */
internal class CloudSyncToggleAction(
    private val haptic: HapticFeedback,
    private val isPremiumActive: Boolean,
    private val viewModel: SettingsViewModel,
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        haptic.click()
        // isPremiumActive is fixed when this is built, so the ad keeps showing until a new
        // instance arrives; checked is ignored.
        if (!isPremiumActive) {
            viewModel.showPremiumAd(SettingsViewModel.PremiumAdType.BACKUP)
        } else {
            viewModel.toggleCloudSync(checked)
        }
    }
}

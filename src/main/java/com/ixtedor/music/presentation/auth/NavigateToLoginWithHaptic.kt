/*
 * Click handler that runs the haptic click helper and then invokes the login navigation callback,
 * with no view model call.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.ixtedor.music.util.click

internal class NavigateToLoginWithHaptic(
    private val haptic: HapticFeedback,
    private val onNavigateToLogin: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        haptic.click()
        onNavigateToLogin()
    }

}

/*
 * Click handler that runs the haptic click helper, calls clearError on the view model, then
 * invokes the login navigation callback, in that order.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.ixtedor.music.util.click

internal class ClearErrorAndNavigateToLogin(
    private val haptic: HapticFeedback,
    private val viewModel: AuthViewModel,
    private val onNavigateToLogin: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        haptic.click()
        viewModel.clearError()
        onNavigateToLogin()
    }

}

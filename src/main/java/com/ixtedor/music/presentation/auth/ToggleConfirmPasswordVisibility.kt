/*
 * Click handler that runs the haptic click helper, then inverts the confirm-password visibility
 * flag, so two calls restore the original value.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.ixtedor.music.util.click

internal class ToggleConfirmPasswordVisibility(
    private val haptic: HapticFeedback,
    private val confirmPasswordVisibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        haptic.click()
        confirmPasswordVisibleState.value =
            !confirmPasswordVisibleState.value
    }

}

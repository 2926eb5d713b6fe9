/*
 * Runs the haptic click helper, then negates the password visibility state, so true becomes false
 * and a second call restores true.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.ixtedor.music.util.click

internal class TogglePasswordVisibility(
    private val haptic: HapticFeedback,
    private val passwordVisibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        haptic.click()
        passwordVisibleState.value =
            !passwordVisibleState.value
    }

}

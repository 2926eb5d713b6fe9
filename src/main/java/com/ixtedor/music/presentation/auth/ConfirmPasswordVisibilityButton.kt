package com.ixtedor.music.presentation.auth

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalHapticFeedback

// Eye toggle for the confirm-password field.
@Composable
internal fun ConfirmPasswordVisibilityButton(
    confirmPasswordVisible: MutableState<Boolean>,
) {
    val haptic = LocalHapticFeedback.current
    // Flipping the shared state redraws this icon and the field reading it.
    IconButton(
        onClick = ToggleConfirmPasswordVisibility(haptic, confirmPasswordVisible),
    ) {
        // Icon and label show what a tap will do, not the current state.
        ConfirmPasswordVisibilityIcon(confirmPasswordVisible)
    }
}

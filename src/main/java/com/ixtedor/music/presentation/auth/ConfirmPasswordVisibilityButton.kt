package com.ixtedor.music.presentation.auth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalHapticFeedback
import com.ixtedor.music.util.press

// Eye toggle for the confirm-password field.
@Composable
private fun ConfirmPasswordVisibilityButton(
    confirmPasswordVisible: MutableState<Boolean>,
) {
    val haptic = LocalHapticFeedback.current
    // Flipping the shared state redraws this icon and the field reading it.
    IconButton(
        onClick = { press(haptic); confirmPasswordVisible.value = !confirmPasswordVisible.value },
    ) {
        // Icon and label show what a tap will do, not the current state: visible text gets the
        // crossed eye and "Hide".
        Icon(
            imageVector = if (confirmPasswordVisible.value) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility,
            contentDescription = if (confirmPasswordVisible.value) "Hide confirmation" else "Show confirmation",
        )
    }
}

package com.ixtedor.music.presentation.auth

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalHapticFeedback

@Composable
internal fun PasswordVisibilityButton(passwordVisibleState: MutableState<Boolean>) {
    val haptic = LocalHapticFeedback.current
    // A new toggle handler is built on each recomposition, always wrapping the same state object.
    // The toggle and icon share one state, so the icon redraws whenever a tap flips visibility.
    IconButton(onClick = TogglePasswordVisibility(haptic, passwordVisibleState)) {
        PasswordVisibilityIcon(passwordVisibleState)
    }
}

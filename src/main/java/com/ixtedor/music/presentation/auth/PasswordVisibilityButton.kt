package com.ixtedor.music.presentation.auth

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback

internal class PasswordVisibilityButton(
  private val `$haptic`: HapticFeedback,
  private val `$passwordVisible$delegate`: MutableState<Boolean>,
) {
  @Composable
  public operator fun invoke() {
    // The toggle and icon share one state, so the icon redraws whenever a tap flips visibility.
    IconButton(onClick = PasswordVisibilityToggle(`$haptic`, `$passwordVisible$delegate`)) {
      PasswordVisibilityIcon(`$passwordVisible$delegate`)()
    }
  }
}

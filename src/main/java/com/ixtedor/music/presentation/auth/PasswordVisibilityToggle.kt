/*
 * Handles a tap on the password visibility control by playing a click haptic, then inverting the
 * shared boolean, so true becomes false and false becomes true.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback

import com.ixtedor.music.util.click

internal class PasswordVisibilityToggle(
  private val haptic: HapticFeedback,
  private val passwordVisibleState: MutableState<Boolean>,
) : Function0<Unit> {
  public override operator fun invoke() {
    haptic.click()
    passwordVisibleState.value = !passwordVisibleState.value
  }
}

/*
 * Handles a register tap by playing a click haptic, then running the supplied navigation callback.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.ui.hapticfeedback.HapticFeedback

import com.ixtedor.music.util.click

internal class NavigateToRegisterClick(
  private val haptic: HapticFeedback,
  private val onNavigateToRegister: () -> Unit,
) : Function0<Unit> {
  public override operator fun invoke() {
    haptic.click()
    onNavigateToRegister()
  }
}

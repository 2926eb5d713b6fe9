/*
 * Handles a forgot-password tap by playing a click haptic first, then running the navigation
 * callback it was given.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.ui.hapticfeedback.HapticFeedback

import com.ixtedor.music.util.click

internal class ForgotPasswordClick(
  private val haptic: HapticFeedback,
  private val onNavigateToForgotPassword: () -> Unit,
) : Function0<Unit> {
  public override operator fun invoke() {
    haptic.click()
    onNavigateToForgotPassword()
  }
}

/*
 * Handles a Google sign-in tap by playing a click haptic, then asking the view model to start
 * Google sign-in.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.ui.hapticfeedback.HapticFeedback

import com.ixtedor.music.util.click

internal class GoogleSignInClick(
  private val haptic: HapticFeedback,
  private val viewModel: AuthViewModel,
) : Function0<Unit> {
  public override operator fun invoke() {
    haptic.click()
    // Sign-in is started with a fixed placeholder token.
    viewModel.signInWithGoogle("huawei_id_token_placeholder")
  }
}

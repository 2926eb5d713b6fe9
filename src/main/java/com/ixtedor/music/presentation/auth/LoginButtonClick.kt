/*
 * Handles a tap on the login button by playing a press haptic, then starting a login with the
 * current email and password states.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback

import com.ixtedor.music.util.press

internal class LoginButtonClick(
  private val haptic: HapticFeedback,
  private val viewModel: AuthViewModel,
  private val emailState: MutableState<String>,
  private val passwordState: MutableState<String>,
) : Function0<Unit> {
  public override operator fun invoke() {
    haptic.press()
    // Blank or whitespace-only fields skip the login call, but the haptic has already played.
    if (emailState.value.isNotBlank() && passwordState.value.isNotBlank())
        {
      viewModel.login(emailState.value, passwordState.value)
    }
  }
}

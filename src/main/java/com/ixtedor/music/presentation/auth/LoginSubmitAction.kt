/*
 * Runs when the keyboard submit action fires on the login form: it first clears focus from the
 * fields, then logs in with the current email and password.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

internal class LoginSubmitAction(
  private val focusManager: FocusManager,
  private val viewModel: AuthViewModel,
  private val emailState: MutableState<String>,
  private val passwordState: MutableState<String>,
) : Function1<KeyboardActionScope, Unit> {
  public override operator fun invoke(scope: KeyboardActionScope) {
    focusManager.clearFocus()
    // The guard matches the login button's, so submitting from the keyboard and tapping the button
    // behave alike.
    if (emailState.value.isNotBlank() && passwordState.value.isNotBlank())
        {
      viewModel.login(emailState.value, passwordState.value)
    }
  }
}

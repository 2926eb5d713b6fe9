/*
 * Stores every edited password text into the shared state, replacing the previous value, blank
 * strings included.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.runtime.MutableState

internal class PasswordChangeHandler(
  private val passwordState: MutableState<String>,
) : Function1<String, Unit> {
  public override operator fun invoke(it: String) {
    passwordState.value = it
  }
}

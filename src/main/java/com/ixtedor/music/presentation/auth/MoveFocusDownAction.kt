/*
 * Keyboard action handler that moves focus one step downward to the next focusable element,
 * without submitting anything.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class MoveFocusDownAction(
  private val focusManager: FocusManager,
) : Function1<KeyboardActionScope, Unit> {
  public override operator fun invoke(scope: KeyboardActionScope) {
    focusManager.moveFocus(FocusDirection.Down)
  }
}

/*
 * Keyboard action handler that moves focus in the Down direction through the focus manager,
 * handing input to the next focusable field.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class MoveFocusDownFromPassword(
    private val focusManager: FocusManager,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) { focusManager.moveFocus(FocusDirection.Down) }

}

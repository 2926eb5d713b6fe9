/*
 * Keyboard action handler that asks the focus manager to move focus downward, to the next
 * focusable element below the current one.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class MoveFocusDownFromEmail(
    private val focusManager: FocusManager,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) { focusManager.moveFocus(FocusDirection.Down) }

}

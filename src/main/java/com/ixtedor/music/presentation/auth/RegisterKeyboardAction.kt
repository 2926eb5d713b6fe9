/*
 * Keyboard action handler that clears focus, then passes the email and password to the view
 * model's register call only if the inputs pass a check.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

internal class RegisterKeyboardAction(
    private val focusManager: FocusManager,
    private val viewModel: AuthViewModel,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val confirmPasswordState: MutableState<String>,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // Focus is cleared on every call, even when the check below fails and nothing is
        // submitted.
        focusManager.clearFocus()

        // Submit only when both fields are filled and the passwords match
        if (
            emailState.value.isNotBlank() &&
            passwordState.value.isNotBlank() &&
            passwordState.value == confirmPasswordState.value
        ) {
            // For example, password "ab1" with confirm "ab1" submits, but confirm "ab2" does not.
            // A matching confirm is therefore also non-blank, and values are sent untrimmed.
            viewModel.register(
                email = emailState.value,
                password = passwordState.value
            )
        }
    }

}

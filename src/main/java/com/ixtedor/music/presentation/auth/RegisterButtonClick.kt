/*
 * Handles a register tap by giving haptic feedback and then registering with the current field
 * values. It reads the states only when invoked, and as a () -> Unit it can serve as a click
 * callback.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.ixtedor.music.util.press

internal class RegisterButtonClick(
    private val haptic: HapticFeedback,
    private val viewModel: AuthViewModel,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val confirmPasswordState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Feedback fires on every tap, even when the input is then rejected.
        haptic.press()
        // Blank fields, or a confirmation that differs even by whitespace ("abc" versus "abc "),
        // skip registration without any other effect.
        if (emailState.value.isNotBlank() &&
            passwordState.value.isNotBlank() &&
            passwordState.value == confirmPasswordState.value) {
            viewModel.register(emailState.value, passwordState.value)
        }
    }
}

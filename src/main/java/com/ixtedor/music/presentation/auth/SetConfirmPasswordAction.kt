/*
 * Value-change handler that stores the typed text in the confirm-password state as given, without
 * trimming.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.runtime.MutableState

internal class SetConfirmPasswordAction(
    private val confirmPasswordState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        confirmPasswordState.value = value
    }

}

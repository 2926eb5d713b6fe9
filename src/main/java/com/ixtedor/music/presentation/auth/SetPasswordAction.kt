/*
 * Writes each new password text into the password state unchanged, replacing the previous value.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.runtime.MutableState

internal class SetPasswordAction(
    private val passwordState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        passwordState.value = value
    }

}

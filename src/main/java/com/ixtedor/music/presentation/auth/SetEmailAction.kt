/*
 * Stores each new email field value in the shared email state exactly as received.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.runtime.MutableState

internal class SetEmailAction(
    private val emailState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        emailState.value = value
    }

}

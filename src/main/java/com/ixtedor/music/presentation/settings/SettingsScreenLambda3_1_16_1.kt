package com.ixtedor.music.presentation.settings

import androidx.compose.runtime.MutableState

/** Dismisses the delete-account dialog. */
internal class SettingsScreenLambda3_1_16_1(
    private val showDeleteDialogDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // Only hides the dialog; no account action is taken on dismiss.
        showDeleteDialogDelegate.value = false
    }
}

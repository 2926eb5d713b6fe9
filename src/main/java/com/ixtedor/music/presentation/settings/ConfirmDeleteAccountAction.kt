/*
 * Confirm callback that requests account deletion, then hides the dialog by writing false to its
 * shared MutableState flag.
 */
package com.ixtedor.music.presentation.settings

import androidx.compose.runtime.MutableState

/** Confirm deleting the account: call delete + dismiss dialog. */
internal class ConfirmDeleteAccountAction(
    private val viewModel: SettingsViewModel,
    private val showDeleteDialogDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.deleteAccount()
        showDeleteDialogDelegate.value = false
    }
}

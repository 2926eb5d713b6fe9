/*
 * Clears the dialog's MutableState flag, the same one ShowDeleteAccountDialogAction sets and
 * ConfirmDeleteAccountAction clears.
 */
package com.ixtedor.music.presentation.settings

import androidx.compose.runtime.MutableState

/** Dismisses the delete-account dialog. */
internal class DismissDeleteAccountDialogAction(
    private val showDeleteDialogDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showDeleteDialogDelegate.value = false
    }
}

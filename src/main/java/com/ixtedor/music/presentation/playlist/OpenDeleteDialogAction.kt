package com.ixtedor.music.presentation.playlist

import androidx.compose.runtime.MutableState

/** Closes the options menu and opens the delete confirmation dialog. */
internal class OpenDeleteDialogAction(
    private val showMenu: MutableState<Boolean>,
    private val showDeleteDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * The menu is closed in the same call, so it is not left open under the dialog.
     */
    override fun invoke() {
        showMenu.value = false
        showDeleteDialog.value = true
    }
}

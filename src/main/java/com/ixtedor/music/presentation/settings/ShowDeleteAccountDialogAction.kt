/*
 * Sets the shared dialog flag to true; the other two delete-dialog actions set it back to false.
 */
package com.ixtedor.music.presentation.settings

import androidx.compose.runtime.MutableState

/** Opens the delete-account dialog. */
internal class ShowDeleteAccountDialogAction(
    private val showDeleteDialogDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showDeleteDialogDelegate.value = true
    }
}

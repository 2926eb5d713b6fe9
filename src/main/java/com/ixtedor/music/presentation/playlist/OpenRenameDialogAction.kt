/*
 * Prepares and shows the rename dialog. The menu is closed first, and the text field is filled
 * before the dialog appears, so the dialog opens with the current title.
 */
package com.ixtedor.music.presentation.playlist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ixtedor.music.domain.model.Playlist

/** Opens the rename dialog pre-filled with the playlist's current title. */
internal class OpenRenameDialogAction(
    private val showMenu: MutableState<Boolean>,
    private val playlist: State<Playlist?>,
    private val newPlaylistName: MutableState<String>,
    private val showRenameDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMenu.value = false
        // When no playlist is loaded, the field starts as an empty string.
        newPlaylistName.value = playlist.value?.title ?: ""
        showRenameDialog.value = true
    }
}

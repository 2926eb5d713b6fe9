/*
 * Renders the add-to-playlist dialog body for the DialogState it is given and turns user actions
 * into writes on MutableState holders owned by the caller. dialogState picks the branch, while
 * newPlaylistName and selectedPlaylist carry data between branches. The scope parameter is not
 * used.
 */
package com.ixtedor.music.presentation.components

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.model.Song

internal class AddToPlaylistDialogContent(
    private val song: Song,
    private val playlists: List<Playlist>,
    private val onDismissRequest: () -> Unit,
    private val dialogState: MutableState<DialogState>,
    private val newPlaylistName: MutableState<String>,
    private val onPlaylistSelected: (Playlist) -> Unit,
    private val context: Context,
    private val selectedPlaylist: MutableState<Playlist?>,
    private val onCreatePlaylist: (String, Song) -> Unit,
    private val errorMessage: MutableState<String>
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        state: DialogState
    ) = when (state) {
        // Picking a playlist records it before SUCCESS is set, because the success branch reads
        // selectedPlaylist for its title.
        DialogState.SELECTING -> SelectingContent(
            song = song,
            playlists = playlists,
            onDismissRequest = onDismissRequest,
            onCreateNew = {
                dialogState.value = DialogState.CREATING
            },
            onPlaylistClick = { playlist ->
                selectedPlaylist.value = playlist
                dialogState.value = DialogState.LOADING
                onPlaylistSelected(playlist)
                Toast.makeText(
                    context,
                    context.getString(R.string.added_to_playlist_toast, playlist.title),
                    Toast.LENGTH_SHORT
                ).show()
                dialogState.value = DialogState.SUCCESS
            }
        )
        // The typed name lives in newPlaylistName, so it is kept across going back to SELECTING
        // and returning.
        DialogState.CREATING -> CreatingContent(
            playlistName = newPlaylistName.value,
            onNameChange = { newPlaylistName.value = it },
            onBack = { dialogState.value = DialogState.SELECTING },
            onCreate = {
                if (newPlaylistName.value.isNotBlank()) {
                    // This runs only for a non-blank name; an all-space name leaves the dialog in
                    // CREATING.
                    dialogState.value = DialogState.LOADING
                    onCreatePlaylist(newPlaylistName.value, song)
                    Toast.makeText(
                        context,
                        context.getString(R.string.playlist_created_toast, newPlaylistName.value),
                        Toast.LENGTH_SHORT
                    ).show()
                    // SUCCESS is set as soon as onCreatePlaylist returns; nothing in this class
                    // sets ERROR.
                    dialogState.value = DialogState.SUCCESS
                }
            }
        )
        DialogState.LOADING -> LoadingContent()
        DialogState.SUCCESS -> {
            // A selected playlist wins. With selectedPlaylist null and newPlaylistName "Road
            // Trip", the success view shows "Road Trip".
            val displayName = selectedPlaylist.value?.title ?: newPlaylistName.value
            SuccessContent(playlistName = displayName)
        }
        // Retry returns to the list rather than repeating the action; the caller must fill
        // errorMessage.
        DialogState.ERROR -> ErrorContent(
            message = errorMessage.value,
            onRetry = { dialogState.value = DialogState.SELECTING }
        )
    }
}

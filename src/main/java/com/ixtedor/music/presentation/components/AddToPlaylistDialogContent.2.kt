package com.ixtedor.music.presentation.components

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.model.Song

/**
 * Both views share the same state holders, so a typed name, error or selection persists when
 * switching between them.
 */
private class AddToPlaylistDialogContent(
    private val dialogState: MutableState<DialogState>,
    private val song: Song,
    private val playlists: List<Playlist>,
    private val onDismissRequest: () -> Unit,
    private val newPlaylistName: MutableState<String>,
    private val onPlaylistSelected: (Playlist) -> Unit,
    private val context: Context,
    private val selectedPlaylist: MutableState<Playlist?>,
    private val onCreatePlaylist: (String, Song) -> Unit,
    private val errorMessage: MutableState<String?>
) {
    @Composable
    operator fun invoke() {
        // Branches read targetState rather than dialogState.value, so the outgoing view keeps
        // drawing its own state while the transition runs.
        AnimatedContent(
            targetState = dialogState.value,
            transitionSpec = AddToPlaylistDialogTransitionSpec,
            label = "dialog_state_transition"
        ) { targetState ->
            when (targetState) {
                DialogState.LIBRARY_VIEW -> LibraryPlaylistView(
                    song = song,
                    playlists = playlists,
                    onDismissRequest = onDismissRequest,
                    dialogState = dialogState,
                    newPlaylistName = newPlaylistName,
                    onPlaylistSelected = onPlaylistSelected,
                    context = context,
                    selectedPlaylist = selectedPlaylist
                )

                DialogState.CREATE_NEW_PLAYLIST -> CreatePlaylistView(
                    song = song,
                    newPlaylistName = newPlaylistName,
                    onCreatePlaylist = onCreatePlaylist,
                    dialogState = dialogState,
                    context = context,
                    errorMessage = errorMessage
                )
            }
        }
    }
}

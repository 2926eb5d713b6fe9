/*
 * Lays out one artist's paged song list: a header with a back button and the name, play-all and
 * shuffle buttons, a search field, an empty-state message and an adaptive grid. Songs, query and
 * playlists come from ArtistDetailViewModel as flows. Search edits go back to the view model,
 * which owns the query. Playback leaves through the callbacks, while SongOptions shares
 * selectedSong with each row and calls the view model for playlist and delete actions.
 */
package com.ixtedor.music.presentation.artist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.components.NeonButton
import com.ixtedor.music.presentation.components.NeonTextField
import com.ixtedor.music.presentation.components.SongOptions
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.presentation.theme.TextSecondary

/** The songs of one artist (the route's artistName), with play all, shuffle, search and options. */
@Composable
fun ArtistDetailScreen(
    onNavigateBack: () -> Unit,
    onPlayAll: (List<Song>) -> Unit,
    onShufflePlay: (List<Song>) -> Unit,
    onPlaySong: (Song, List<Song>) -> Unit,
    onNavigateToEqualizer: () -> Unit,
    playerViewModel: PlayerViewModel,
    viewModel: ArtistDetailViewModel = hiltViewModel()
) {
    val songs = viewModel.songs.collectAsLazyPagingItems()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val playlists by viewModel.playlists.collectAsState()
    // State shared by SongOptions and every row. It starts as null, and remember keeps it across
    // recompositions but not across a configuration change.
    val selectedSong = remember { mutableStateOf<Song?>(null) }

    SongOptions(
        selectedSong, playlists, playerViewModel, viewModel::addSongToPlaylist, viewModel::createPlaylist,
        onDelete = viewModel::deleteSong, onNavigateToEqualizer = onNavigateToEqualizer
    )

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(horizontal = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.cd_back), tint = Color.White)
            }
            Text(viewModel.artistName, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = Color.White)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(vertical = 8.dp)) {
            // itemSnapshotList.items holds only pages loaded so far, with placeholders dropped. If
            // 60 of 200 songs are loaded, play all and shuffle pass just those 60.
            NeonButton(stringResource(R.string.play_all), { onPlayAll(songs.itemSnapshotList.items) }, icon = Icons.Default.PlayArrow)
            NeonButton(stringResource(R.string.shuffle), { onShufflePlay(songs.itemSnapshotList.items) }, icon = Icons.Default.Shuffle)
        }
        // The field shows the view model's query, so typing round-trips through
        // onSearchQueryChanged before it appears.
        NeonTextField(searchQuery, viewModel::onSearchQueryChanged, stringResource(R.string.search), Modifier.fillMaxWidth())
        // itemCount is also 0 before the first page arrives, so this message can show during the
        // initial load.
        if (songs.itemCount == 0) Text(stringResource(R.string.no_songs_artist), Modifier.padding(top = 24.dp), color = TextSecondary)
        val songItem = ArtistDetailScreenSongItem(songs, selectedSong, onPlaySong, viewModel)
        // Adaptive fits as many columns of at least 320dp as the width allows. At 700dp of width,
        // after 32dp of horizontal padding, 668dp gives two columns of 334dp.
        LazyVerticalGrid(columns = GridCells.Adaptive(320.dp), modifier = Modifier.padding(top = 8.dp)) {
            // Keys let rows keep their state when the list changes, and they must be unique,
            // because duplicate keys make the lazy grid throw.
            items(songs.itemCount, key = ArtistDetailScreenSongId(songs)) { songItem(this, it) }
        }
    }
}

/*
 * AllRecentScreen only forwards Home's recentSongs flow and the recent title to AllSongsScreen,
 * which AllRecommendedScreen reuses with another flow and title. AllSongsScreen collects the given
 * songs and the playlists, hosts a SongOptions sheet driven by a remembered selectedSong, and
 * draws a header, play-all and shuffle buttons, and an adaptive grid. Rendering each grid cell is
 * delegated to SongGridItemContent, which receives the list, the song-click callback, the song
 * State, the selection holder and the view model.
 */
package com.ixtedor.music.presentation.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.components.NeonButton
import com.ixtedor.music.presentation.components.SongOptions
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.presentation.theme.TextSecondary
import kotlinx.coroutines.flow.StateFlow

/** Every recently played song ("Show all" of Home's Recent row). */
@Composable
fun AllRecentScreen(
    onBackClick: () -> Unit,
    onSongClick: (Song, List<Song>) -> Unit,
    onPlayAllClick: (List<Song>) -> Unit,
    onShuffleClick: (List<Song>) -> Unit,
    onEqualizerClick: () -> Unit,
    playerViewModel: PlayerViewModel,
    viewModel: HomeViewModel = hiltViewModel()
) = AllSongsScreen(R.string.recent, viewModel.recentSongs, onBackClick, onSongClick, onPlayAllClick, onShuffleClick, onEqualizerClick, playerViewModel, viewModel)

/** A titled list of Home's songs with play all, shuffle and each song's options. */
@Composable
internal fun AllSongsScreen(
    title: Int,
    songsFlow: StateFlow<List<Song>>,
    onBackClick: () -> Unit,
    onSongClick: (Song, List<Song>) -> Unit,
    onPlayAllClick: (List<Song>) -> Unit,
    onShuffleClick: (List<Song>) -> Unit,
    onEqualizerClick: () -> Unit,
    playerViewModel: PlayerViewModel,
    viewModel: HomeViewModel
) {
    // songs stays a State instead of a delegated value, so the State object can be handed to
    // SongGridItemContent and the click lambdas read the current list when they run.
    val songs = songsFlow.collectAsState()
    val playlists by viewModel.playlists.collectAsState()
    // The selection starts as null, and the MutableState itself is shared with SongOptions and the
    // grid items.
    val selectedSong = remember { mutableStateOf<Song?>(null) }

    // SongOptions is composed before the column and receives the playlist and delete handlers of
    // the view model as function references.
    SongOptions(
        selectedSong, playlists, playerViewModel, viewModel::addSongToPlaylist, viewModel::createPlaylist,
        onDelete = viewModel::deleteSong, onNavigateToEqualizer = onEqualizerClick
    )

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(horizontal = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBackClick) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.cd_back), tint = Color.White)
            }
            Text(stringResource(title), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = Color.White)
        }
        // With no songs, only the header and this message appear; return@Column skips the buttons
        // and the grid.
        if (songs.value.isEmpty()) {
            Text(stringResource(R.string.no_songs), Modifier.padding(top = 24.dp), color = TextSecondary)
            return@Column
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(vertical = 8.dp)) {
            // Both buttons read songs.value at click time and pass the whole current list.
            NeonButton(stringResource(R.string.play_all), { onPlayAllClick(songs.value) }, icon = Icons.Default.PlayArrow)
            NeonButton(stringResource(R.string.shuffle), { onShuffleClick(songs.value) }, icon = Icons.Default.Shuffle)
        }
        // One snapshot per composition, so the keys and the item content index into the same list.
        val list = songs.value
        val itemContent = SongGridItemContent(list, onSongClick, songs, selectedSong, viewModel)
        // Adaptive(320.dp) gives one column on a typical phone width and more columns on wider
        // screens, such as 2 at 700dp.
        LazyVerticalGrid(columns = GridCells.Adaptive(320.dp)) {
            // Cells are addressed by index, and the key comes from list[it].id, so song ids must
            // be unique in the list.
            items(list.size, key = { list[it].id }) { itemContent(this, it) }
        }
    }
}

package com.ixtedor.music.presentation.home

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.player.PlayerViewModel

/** Every recommended (most played) song ("Show all" of Home's You might like row). */
@Composable
fun AllRecommendedScreen(
    onBackClick: () -> Unit,
    onSongClick: (Song, List<Song>) -> Unit,
    onPlayAllClick: (List<Song>) -> Unit,
    onShuffleClick: (List<Song>) -> Unit,
    onEqualizerClick: () -> Unit,
    playerViewModel: PlayerViewModel,
    viewModel: HomeViewModel = hiltViewModel()
) = AllSongsScreen(R.string.you_might_like, viewModel.recommendedSongs, onBackClick, onSongClick, onPlayAllClick, onShuffleClick, onEqualizerClick, playerViewModel, viewModel)

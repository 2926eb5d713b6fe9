/*
 * Shows the playlists from HomeViewModel in a grid under a back-button header. The playlist flow
 * is collected as Compose state, so the grid recomposes whenever the view model emits. Each card
 * passes only its playlist id to onPlaylistClick, and the caller handles navigation.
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
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixtedor.music.R
import com.ixtedor.music.presentation.components.PlaylistCard
import com.ixtedor.music.presentation.theme.TextSecondary

/** Every playlist as a card grid; a card opens that playlist. */
@Composable
fun AllPlaylistsScreen(
    onBackClick: () -> Unit,
    onPlaylistClick: (String) -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    val playlists by viewModel.playlists.collectAsState()
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(horizontal = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBackClick) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.cd_back), tint = Color.White)
            }
            Text(stringResource(R.string.your_playlists), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = Color.White)
        }
        // The empty message is drawn above the grid, which is still composed, with no items.
        if (playlists.isEmpty()) Text(stringResource(R.string.no_playlists), Modifier.padding(top = 24.dp), color = TextSecondary)
        // Adaptive fits as many columns of at least 150dp as the width allows: on a 360dp screen,
        // 328dp remain after padding, and (328 + 12) / (150 + 12) gives 2 columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(150.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Cards are keyed by playlist id, so ids must be unique in the list.
            items(playlists, key = { it.id }) { PlaylistCard(it) { onPlaylistClick(it.id) } }
        }
    }
}

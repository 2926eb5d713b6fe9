/*
 * Renders one radio station card for each lazy-grid index. For that station it builds the play and
 * favorite handlers and marks the card as favorite when the station's id appears in the observed
 * favorites list.
 */
package com.ixtedor.music.presentation.radio

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ixtedor.music.domain.model.RadioStation
import com.ixtedor.music.presentation.components.RadioGridCard

class RadioItemContent(
    private val items: List<RadioStation>,
    private val viewModel: RadioSearchViewModel,
    private val onPlayStation: (RadioStation) -> Unit,
    private val favoritesDelegate: State<List<RadioStation>>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val station = items[index]
        val onPlay = RadioStationPlayAction(
            viewModel = viewModel,
            station = station,
            onPlayStation = onPlayStation,
        )
        val onFavorite = RadioStationFavoriteAction(
            viewModel = viewModel,
            station = station,
        )
        // Reading the State here during composition means any change to the favorites list
        // recomposes the card; stations are matched by id, not by object equality.
        val isFavorite = favoritesDelegate.value.any { it.id == station.id }
        RadioGridCard(
            station = station,
            onClick = onPlay,
            onHeartClick = onFavorite,
            isFavorite = isFavorite,
        )
    }
}

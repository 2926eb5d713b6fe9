/*
 * Provides the card composables that lists show for artists, playlists, radio stations and songs.
 * Each card is a column of fixed or caller-given size whose tap goes through bounceClick. It has
 * an image from NeonImage and one-line title and subtitle text from CardTitle and CardSubtitle,
 * which cut long text with an ellipsis. RadioGridCard reuses RadioStationCard for grid cells
 * rather than drawing its own layout.
 */
package com.ixtedor.music.presentation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Artist
import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.model.RadioStation
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.theme.NeonDimens
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.TextSecondary

/**
 * Shared by the playlist, radio and song cards so their images have the same rounded corners; the
 * artist card uses a circle instead.
 */
private val CardShape = RoundedCornerShape(NeonDimens.CornerRadius.Medium)

/** Round artist picture with the name below. */
@Composable
fun ArtistCard(artist: Artist, onClick: () -> Unit) {
    Column(
        modifier = Modifier.width(100.dp).bounceClick(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        NeonImage(artist.thumbnailPath, artist.name, Modifier.size(100.dp), CircleShape)
        CardTitle(artist.name, Modifier.padding(top = 8.dp))
    }
}

@Composable
fun PlaylistCard(playlist: Playlist, onClick: () -> Unit) {
    Column(modifier = Modifier.width(140.dp).bounceClick(onClick = onClick)) {
        NeonImage(playlist.thumbnailPath, playlist.title, Modifier.size(140.dp), CardShape)
        CardTitle(playlist.title, Modifier.padding(top = 8.dp))
        // Picks song_singular only for exactly 1, so 0 and 2 both get song_plural: a count of 2
        // shows 2 followed by the plural word.
        CardSubtitle(
            "${playlist.itemCount} " +
                stringResource(if (playlist.itemCount == 1) R.string.song_singular else R.string.song_plural)
        )
    }
}

/**
 * Station logo, name and country, with a heart that reports the station to [onToggleFavorite].
 */
@Composable
fun RadioStationCard(
    radio: RadioStation,
    onClick: () -> Unit,
    onToggleFavorite: (RadioStation) -> Unit,
    isFavorite: Boolean,
    modifier: Modifier = Modifier.width(140.dp)
) {
    // The caller's modifier replaces the default 140dp width entirely, and bounceClick is added
    // after it.
    Column(modifier = modifier.bounceClick(onClick = onClick)) {
        Box {
            // fillMaxWidth with aspectRatio(1f) makes the logo a square as wide as the card, so
            // its size follows the modifier passed in.
            NeonImage(radio.logoUrl, radio.name, Modifier.fillMaxWidth().aspectRatio(1f), CardShape)
            // The heart has its own click handler, separate from the card's onClick, and reports
            // the whole station.
            IconButton(onClick = { onToggleFavorite(radio) }, modifier = Modifier.align(Alignment.TopEnd)) {
                // Icon, label and tint all switch on isFavorite, which the caller supplies; the
                // card keeps no favourite state of its own.
                Icon(
                    if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    contentDescription = stringResource(
                        if (isFavorite) R.string.remove_from_favorites else R.string.add_to_favorites
                    ),
                    tint = if (isFavorite) NeonGreen else Color.White
                )
            }
        }
        CardTitle(radio.name, Modifier.padding(top = 8.dp))
        CardSubtitle(radio.countryCode)
    }
}

/** The radio search grid's cell: a [RadioStationCard] filling its column. */
@Composable
fun RadioGridCard(station: RadioStation, onClick: () -> Unit, onHeartClick: () -> Unit, isFavorite: Boolean) =
    RadioStationCard(station, onClick, { onHeartClick() }, isFavorite, Modifier.fillMaxWidth())

/** Square cover with title and artist; the options button calls [onMoreClick]. */
@Composable
fun SongCard(song: Song, onClick: () -> Unit, onMoreClick: () -> Unit) {
    Column(modifier = Modifier.width(140.dp).bounceClick(onClick = onClick)) {
        NeonImage(song.thumbnailPath, song.title, Modifier.size(140.dp), CardShape)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title and artist whatever width the options button leaves, so
            // long text is cut with an ellipsis instead of pushing the button out.
            Column(Modifier.weight(1f).padding(top = 8.dp)) {
                CardTitle(song.title)
                CardSubtitle(song.artist)
            }
            IconButton(onClick = onMoreClick) {
                Icon(Icons.Default.MoreVert, stringResource(R.string.more_options_cd), tint = TextSecondary)
            }
        }
    }
}

/**
 * Both helpers keep text on one line, so every card's text block has the same number of lines
 * whatever the title length.
 */
@Composable
private fun CardTitle(text: String, modifier: Modifier = Modifier) =
    Text(text, modifier, color = Color.White, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)

@Composable
private fun CardSubtitle(text: String) =
    Text(text, color = TextSecondary, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)

/*
 * Flips a song's favourite flag in the shown song, then stores the change in the radio or music
 * repository.
 */
package com.ixtedor.music.presentation.player

import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.model.toRadioStation

internal suspend fun PlayerViewModel.toggleFavorite(song: Song) {
	val newFav = !song.isFavorite
	_currentSong.value = song.copy(isFavorite = newFav)

	if (song.isRadio) {
		val station = song.toRadioStation()
		radioRepository.toggleFavorite(station)
	} else {
		musicRepository.toggleFavorite(song.id, newFav)
		if (newFav) {
			// Only additions reach the engine; removals skip it.
			smartRecommendationEngine.onFavoriteAdded()
		}
	}
}

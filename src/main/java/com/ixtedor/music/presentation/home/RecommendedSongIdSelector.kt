/*
 * Reads a song's id and returns it as Any?.
 */
package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.Song

object RecommendedSongIdSelector : (Song) -> Any? {
    override fun invoke(it: Song): Any? = it.id
}

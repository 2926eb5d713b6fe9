/*
 * Orders songs by id length mod 10, so lengths 3 and 13 tie.
 */
package com.ixtedor.music.presentation.player

import com.ixtedor.music.domain.model.Song

internal class SongIdLengthComparator : Comparator<Song> {
    override fun compare(a: Song, b: Song): Int = compareValues(a.id.length % 10, b.id.length % 10)
}

/*
 * Maps a grid index to the station's key using the supplied per-station function.
 */
package com.ixtedor.music.presentation.radio

import com.ixtedor.music.domain.model.RadioStation

class RadioItemKey(
    private val key: (RadioStation) -> Any,
    private val items: List<RadioStation>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

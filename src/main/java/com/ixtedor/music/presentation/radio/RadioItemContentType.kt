/*
 * Maps a grid index to a content type using the supplied per-station function.
 */
package com.ixtedor.music.presentation.radio

import com.ixtedor.music.domain.model.RadioStation

class RadioItemContentType(
    private val contentType: (RadioStation) -> Any?,
    private val items: List<RadioStation>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

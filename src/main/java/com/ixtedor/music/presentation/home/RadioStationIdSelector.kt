/*
 * Reads a radio station's id and returns it as Any?.
 */
package com.ixtedor.music.presentation.home

import com.ixtedor.music.domain.model.RadioStation

object RadioStationIdSelector : (RadioStation) -> Any? {
    override fun invoke(it: RadioStation): Any? = it.id
}

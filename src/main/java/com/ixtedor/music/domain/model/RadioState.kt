/*
 * Immutable value pairing a named state with its country and station count.
 */
package com.ixtedor.music.domain.model

data class RadioState(
    val name: String,
    val country: String,
    val stationCount: Int
)

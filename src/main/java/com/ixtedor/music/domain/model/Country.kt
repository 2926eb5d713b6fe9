/*
 * Immutable country value that pairs a name and code with its station count.
 */
package com.ixtedor.music.domain.model

data class Country(
    val name: String,
    val code: String,
    val stationCount: Int
)

package com.ixtedor.music.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A favourite radio station; tags are stored comma-joined.
 */
@Entity(tableName = "radio_favorites")
data class RadioStationEntity(
    @PrimaryKey
    val id: String,
    val name: String,
    val streamUrl: String,
    val logoUrl: String?,
    val countryCode: String,
    val tags: String
)

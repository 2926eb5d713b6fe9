package com.ixtedor.music.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Online search results for one query, as JSON, with the time they were fetched.
 */
@Entity(tableName = "search_cache")
data class SearchCacheEntity(
    @PrimaryKey
    val query: String,
    val resultsJson: String,
    val timestamp: Long
)

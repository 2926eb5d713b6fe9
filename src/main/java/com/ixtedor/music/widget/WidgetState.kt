/*
 * Immutable snapshot of the widget state read from WidgetPreferences.
 */
package com.ixtedor.music.widget

data class WidgetState(
    val title: String?,
    val artist: String?,
    val coverUri: String?,
    val isPlaying: Boolean,
    val lastUpdateTime: Long
)

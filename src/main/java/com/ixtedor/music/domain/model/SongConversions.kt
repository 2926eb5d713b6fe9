/*
 * Converts between Song, RadioStation and Media3 MediaItem. In both radio conversions the song
 * title maps to the station name and filePath maps to streamUrl. toSong also marks the result as
 * radio, with artist "Radio" and zero duration. toMediaItem records the queue type both as the
 * item tag and in the metadata extras.
 */
package com.ixtedor.music.domain.model

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata

// ==================== Extension Functions ====================

/** Converts a [Song] to a [RadioStation]. */
fun Song.toRadioStation(): RadioStation = RadioStation(
    id = id,
    name = title,
    streamUrl = filePath,
    logoUrl = thumbnailPath,
    emptyList(),
    ""
)

/** Converts a [RadioStation] to a [Song]. */
fun RadioStation.toSong(): Song = Song(
    id = id,
    null,
    title = name,
    artist = "Radio",
    duration = 0,
    filePath = streamUrl,
    thumbnailPath = logoUrl,
    isFavorite = false,
    isRadio = true
)

/** Converts a [Song] to a Media3 [MediaItem]. */
fun Song.toMediaItem(
    queueType: QueueType = QueueType.CONTEXT,
    recommendationCategory: String? = null
): MediaItem {
    // CONTEXT maps to null, so the queue_tag extra holds null and the item has no tag.
    val queueTagString = when (queueType) {
        QueueType.PLAY_NEXT -> "play_next"
        QueueType.MANUAL -> "manual"
        QueueType.AUTO -> "auto"
        QueueType.CONTEXT -> null
    }

    val extras = Bundle().apply {
        putString("queue_tag", queueTagString)
        if (recommendationCategory != null) {
            putString("recommendation_category", recommendationCategory)
        }
    }

    // The artwork URI is null when thumbnailPath is null.
    val metadata = MediaMetadata.Builder()
        .setTitle(title)
        .setArtist(artist)
        .setArtworkUri(thumbnailPath?.let { Uri.parse(it) })
        .setExtras(extras)
        .build()

    // The Song id becomes the media id. filePath becomes the playback URI, which for radio songs
    // is the stream URL.
    return MediaItem.Builder()
        .setUri(Uri.parse(filePath))
        .setMediaId(id)
        .setMediaMetadata(metadata)
        .setTag(queueTagString)
        .build()
}

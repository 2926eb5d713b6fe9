/*
 * Maps playlists, songs and radio stations between database rows and domain models. The playlist
 * and radio station mappers copy fields directly. The song mappers suspend because a song row
 * holds an artist id while the domain Song holds the artist name, so both directions go through
 * ArtistDao. Writing a song can insert a new artist row as a side effect.
 */
package com.ixtedor.music.data.local.entity

import com.ixtedor.music.data.local.dao.ArtistDao
import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.model.RadioStation
import com.ixtedor.music.domain.model.Song
import java.util.UUID

// ── Playlist mappers ────────────────────────────────────────────────────

fun PlaylistEntity.toDomain(songCount: Int = 0) = Playlist(
    id            = id,
    title         = title,
    url           = url,
    thumbnailPath = thumbnailPath,
    itemCount     = songCount
)

/**
 * itemCount is not stored. When reading back, it is filled from the songCount argument, which
 * defaults to 0.
 */
fun Playlist.toEntity() = PlaylistEntity(
    id            = id,
    title         = title,
    url           = url,
    thumbnailPath = thumbnailPath
)

// ── Song mappers ────────────────────────────────────────────────────────

suspend fun SongEntity.toDomain(artistDao: ArtistDao): Song {
    // A missing artist row gives "Unknown Artist". Saving that song again through toEntity then
    // links it to an artist of that name, creating one if none exists.
    val artistName = artistDao.getArtistById(artistId)?.name ?: "Unknown Artist"
    return Song(
        id             = id,
        playlistId     = playlistId,
        title          = title,
        artist         = artistName,
        duration       = duration,
        filePath       = filePath,
        thumbnailPath  = thumbnailPath,
        lyricsPath     = lyricsPath,
        isFavorite     = isFavorite,
        downloadStatus = downloadStatus,
        downloadProgress = downloadProgress,
        fileSize       = fileSize,
        downloadedAt   = downloadedAt,
        viewCount      = viewCount
    )
}

suspend fun Song.toEntity(artistDao: ArtistDao): SongEntity {
    // Reuse the stored artist or register a new one under a fresh id
    var artistEntity = artistDao.getArtistByName(artist)
    if (artistEntity == null) {
        // Each new artist gets a random UUID string as its id, unrelated to its name. The third
        // constructor argument is passed as null.
        val newArtist = ArtistEntity(id = UUID.randomUUID().toString(), name = artist, null)
        artistDao.insertArtist(newArtist)
        artistEntity = newArtist
    }
    return SongEntity(
        id             = id,
        playlistId     = playlistId,
        title          = title,
        artistId       = artistEntity.id,
        duration       = duration,
        filePath       = filePath,
        thumbnailPath  = thumbnailPath,
        lyricsPath     = lyricsPath,
        isFavorite     = isFavorite,
        downloadStatus = downloadStatus,
        downloadProgress = downloadProgress,
        fileSize       = fileSize,
        downloadedAt   = downloadedAt,
        viewCount      = viewCount
    )
}

// ── RadioStation mappers ────────────────────────────────────────────────

fun RadioStationEntity.toDomain() = RadioStation(
    id           = id,
    name         = name,
    streamUrl    = streamUrl,
    logoUrl      = logoUrl,
    tags         = if (tags.isNotBlank()) tags.split(",") else emptyList(),
    countryCode  = countryCode
)

/**
 * Tags are joined with commas and split on commas when read back. For example, ["rock","pop"]
 * becomes "rock,pop" and then ["rock","pop"] again. An empty list stores "", which isNotBlank
 * turns back into an empty list. A tag that contains a comma reads back as two tags.
 */
fun RadioStation.toEntity() = RadioStationEntity(
    id          = id,
    name        = name,
    streamUrl   = streamUrl,
    logoUrl     = logoUrl,
    countryCode = countryCode,
    tags        = tags.joinToString(",")
)

/*
 * Maps a failure to a DownloadErrorCategory using its exception type and case-insensitive keywords
 * in its message, so callers can ask the category whether to retry and what to show the user. The
 * caller passes the number of attempts made so far, and only the Network and Unknown results keep
 * that count.
 */
package com.ixtedor.music.domain.model

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Extension function to detect error category from exception
 */
fun Throwable.categorize(retryCount: Int = 0): DownloadErrorCategory {
    // The first matching branch wins, so an IOException whose message says "network storage"
    // becomes Network, and a message containing both "401" and "parse" becomes Format. A null
    // message can only match the type checks or fall through to Unknown.
    return when {
        // Network errors - retryable
        this is UnknownHostException ||
        this is SocketTimeoutException ||
        this is ConnectException ||
        this is IOException && message?.contains("network", ignoreCase = true) == true ->
            DownloadErrorCategory.Network(retryCount)

        // Storage errors - not retryable
        this is IOException && (
            message?.contains("space", ignoreCase = true) == true ||
            message?.contains("storage", ignoreCase = true) == true ||
            message?.contains("ENOSPC", ignoreCase = true) == true
        ) ->
            DownloadErrorCategory.Storage(message ?: "Storage error")

        // Format errors - not retryable
        message?.contains("format", ignoreCase = true) == true ||
        message?.contains("parse", ignoreCase = true) == true ||
        message?.contains("invalid", ignoreCase = true) == true ->
            DownloadErrorCategory.Format(message ?: "Format error")

        // Auth errors - not retryable
        message?.contains("auth", ignoreCase = true) == true ||
        message?.contains("401", ignoreCase = true) == true ||
        message?.contains("403", ignoreCase = true) == true ->
            DownloadErrorCategory.Auth(message ?: "Authentication error")

        // Unknown - retryable once
        else -> DownloadErrorCategory.Unknown(message ?: "Unknown error", retryCount)
    }
}

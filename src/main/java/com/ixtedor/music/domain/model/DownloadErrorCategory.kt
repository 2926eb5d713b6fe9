package com.ixtedor.music.domain.model

/**
 * Error categories for download failures with specific retry strategies
 */
sealed class DownloadErrorCategory {
    /**
     * Network-related errors (unknown host, timeout, no connection)
     * Retryable with exponential backoff (1s, 2s, 4s, 8s, 16s)
     */
    data class Network(val retryCount: Int) : DownloadErrorCategory() {
        /**
         * Delay before the next automatic network retry, in milliseconds.
         */
        fun getBackoffDelay(): Long {
            // Doubles per retry and is capped at 16s: retryCount 0 gives 1000, 3 gives 8000, and 4
            // or more give 16000.
            return minOf((1 shl retryCount) * 1000L, 16000L)
        }
    }

    /**
     * Storage-related errors (disk full, no space)
     * Not retryable
     */
    data class Storage(val message: String) : DownloadErrorCategory()

    /**
     * Format/parsing errors
     * Not retryable
     */
    data class Format(val message: String) : DownloadErrorCategory()

    /**
     * Authentication/authorization errors
     * Not retryable
     */
    data class Auth(val message: String) : DownloadErrorCategory()

    /**
     * Unknown/unclassified errors
     * Retryable once
     */
    data class Unknown(val message: String, val retryCount: Int) : DownloadErrorCategory()

    /**
     * Whether this error should be retried automatically
     */
    fun shouldRetry(): Boolean = when (this) {
        is Network -> retryCount < 5
        is Unknown -> retryCount < 1
        is Storage, is Format, is Auth -> false
    }

    /**
     * User-friendly error message
     */
    fun getUserMessage(): String = when (this) {
        is Network -> "Poor network connection, retrying..."
        is Storage -> "Storage full: $message"
        is Format -> "Invalid format: $message"
        is Auth -> "Authentication required: $message"
        is Unknown -> "Download error: $message"
    }
}

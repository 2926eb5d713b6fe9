/*
 * Models user-facing errors as Android string resource ids for a title and a message, plus format
 * arguments and a retry flag, so the UI can render any failure the same way. The sealed base class
 * sets the defaults. Each data subclass overrides some of them through constructor parameters
 * whose defaults name a category-specific resource. A `when` over the subclasses can therefore be
 * exhaustive.
 */
package com.ixtedor.music.util

import com.ixtedor.music.R

/**
 * UI error types for user-facing error messages, each with a title.
 */
sealed class UiError {
    /**
     * Fallback message resource for any subtype that does not override it, for example
     * SimpleMessage, which keeps this id next to its raw message string.
     */
    open val messageId: Int = R.string.error_unknown_message
    /**
     * Format arguments for the message resource; only Auth, Download, Generic and Billing accept
     * them, so every other subtype always reports an empty list.
     */
    open val messageArgs: List<Any> = emptyList()
    /**
     * Only Network overrides this, defaulting to true; every other subtype always reports false,
     * so only network failures can offer a retry.
     */
    open val canRetry: Boolean = false
    /**
     * Every subtype overrides the title with its own default; SimpleMessage defaults to this same
     * generic error resource.
     */
    open val titleId: Int = R.string.error

    /**
     * Network-related error (no internet connection)
     */
    data class Network(
        override val messageId: Int = R.string.error_no_internet_message,
        override val canRetry: Boolean = true,
        override val titleId: Int = R.string.error_no_internet,
    ) : UiError()

    /**
     * Authentication error (login failed)
     */
    data class Auth(
        override val messageId: Int = R.string.error_login_failed_message,
        override val messageArgs: List<Any> = emptyList(),
        override val titleId: Int = R.string.error_login_failed,
    ) : UiError()

    /**
     * Sync error (sync failed)
     */
    data class Sync(
        override val messageId: Int = R.string.error_sync_failed_message,
        override val titleId: Int = R.string.error_sync_failed,
    ) : UiError()

    /**
     * Playback error (playback failed)
     */
    data class Playback(
        override val messageId: Int = R.string.error_playback_failed_message,
        override val titleId: Int = R.string.error_playback_failed,
    ) : UiError()

    /**
     * Download error (download failed)
     */
    data class Download(
        override val messageId: Int = R.string.error_download_failed_message,
        override val messageArgs: List<Any> = emptyList(),
        override val titleId: Int = R.string.error_download_failed,
    ) : UiError()

    /**
     * Generic error with custom message
     */
    data class Generic(
        override val messageId: Int = R.string.error_unknown_message,
        override val messageArgs: List<Any> = emptyList(),
        override val titleId: Int = R.string.error_unknown,
    ) : UiError()

    /**
     * Raw message error
     */
    data class SimpleMessage(val message: String, override val titleId: Int = R.string.error) : UiError()

    /**
     * Permission error (permission denied)
     */
    data class Permission(
        override val messageId: Int = R.string.error_permission_denied_message,
        override val titleId: Int = R.string.error_permission_denied,
    ) : UiError()

    /**
     * Billing error
     */
    data class Billing(
        override val messageId: Int = R.string.billing_error_generic_details,
        override val messageArgs: List<Any> = emptyList(),
        override val titleId: Int = R.string.billing_title,
    ) : UiError()
}

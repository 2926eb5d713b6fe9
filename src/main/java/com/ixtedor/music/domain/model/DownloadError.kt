/*
 * Models download failures as exceptions, with one subtype per cause. Each subtype carries details
 * specific to its cause and a fixed isRetryable flag. toUserMessage turns any subtype into text
 * for display.
 */
package com.ixtedor.music.domain.model

sealed class DownloadError(override val message: String) : Exception(message) {
    /**
     * Network, FileIO and Unknown return true, while Storage, Permission and Extraction return
     * false.
     */
    abstract val isRetryable: Boolean

    data class Network(
        override val message: String,
        val statusCode: Int? = null,
    ) : DownloadError(message) {
        override val isRetryable: Boolean = true
    }

    data class Storage(
        override val message: String,
        val requiredBytes: Long = 0,
        val availableBytes: Long = 0L
    ) : DownloadError(message) {
        override val isRetryable: Boolean = false
    }

    data class Permission(
        override val message: String,
        val missingPermissions: List<String>
    ) : DownloadError(message) {
        override val isRetryable: Boolean = false
    }

    data class Extraction(
        override val message: String,
        val url: String,
        val details: String? = null
    ) : DownloadError(message) {
        override val isRetryable: Boolean = false
    }

    data class FileIO(
        override val message: String,
        val path: String? = null
    ) : DownloadError(message) {
        override val isRetryable: Boolean = true
    }

    data class Unknown(
        override val message: String,
        val throwable: Throwable? = null
    ) : DownloadError(message) {
        override val isRetryable: Boolean = true
    }

    /**
     * The when is exhaustive over the sealed subtypes, so adding a subtype needs a new branch
     * here. The Storage shortfall uses integer division: for example, 10485760 bytes required and
     * 3145728 available leave 7340032 bytes, shown as 7MB, and any shortfall under 1MB shows as
     * 0MB.
     */
    fun toUserMessage(): String = when (this) {
        is Network -> "Network error: $message. Please check your internet connection."
        is Storage -> "Storage error: $message. Free up ${(requiredBytes - availableBytes) / 1024 / 1024}MB of space."
        is Permission -> "Permission required: ${missingPermissions.joinToString(", ")}. Please grant permissions in settings."
        is Extraction -> "Cannot download: $message"
        is FileIO -> "File error: $message"
        is Unknown -> "Unexpected error: $message"
    }
}

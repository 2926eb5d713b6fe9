package com.ixtedor.music.presentation.library

/**
 * Play is a no-op on in-flight download rows.
 */
internal val NoOpDownloadAction1: () -> Unit = {}

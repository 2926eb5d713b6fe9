package com.ixtedor.music.presentation.library

/**
 * Delete is a no-op on in-flight download rows.
 */
internal val NoOpDownloadAction3: () -> Unit = {}

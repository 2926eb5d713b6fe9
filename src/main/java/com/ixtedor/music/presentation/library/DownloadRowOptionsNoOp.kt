package com.ixtedor.music.presentation.library

/**
 * The options action is a no-op on in-flight download rows.
 */
internal val DownloadRowOptionsNoOp: () -> Unit = {}

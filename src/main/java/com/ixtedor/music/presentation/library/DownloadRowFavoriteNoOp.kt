/*
 * Do-nothing favorite handler given to rows that show an in-flight download.
 */
package com.ixtedor.music.presentation.library

internal val DownloadRowFavoriteNoOp: () -> Unit = {}

/*
 * Do-nothing click handler given as onClick to in-flight download rows.
 */
package com.ixtedor.music.presentation.library

internal val DownloadRowPlayNoOp: () -> Unit = {}

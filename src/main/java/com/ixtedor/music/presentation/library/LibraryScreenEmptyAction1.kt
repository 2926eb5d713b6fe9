/*
 * Shared callback that does nothing when it is invoked.
 */
package com.ixtedor.music.presentation.library

internal val EMPTY_ACTION2: () -> Unit = {}

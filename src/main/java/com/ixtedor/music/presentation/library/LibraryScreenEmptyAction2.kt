/*
 * Shared callback whose invocation does nothing at all.
 */
package com.ixtedor.music.presentation.library

internal val EMPTY_ACTION3: () -> Unit = {}

/*
 * Shared empty action; invoking it has no effect.
 */
package com.ixtedor.music.presentation.library

internal val EMPTY_ACTION: () -> Unit = {}

package com.ixtedor.music.util

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Top-level values, so every call site reuses one lambda instance.
 */
internal val lambda1: @Composable RowScope.() -> Unit = {
    Text("Grant Permission")
}

internal val lambda2: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

/*
 * Holds fixed button label content as RowScope composable lambdas, ready to pass as a button's
 * content slot.
 */
package com.ixtedor.music.util

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val grantPermissionButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Grant Permission")
}

internal val cancelButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

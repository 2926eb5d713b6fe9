/*
 * Draws the password field's eye icon from a shared visibility flag. When the flag is true it
 * shows the open-eye icon with a hide-password description and a neon green tint. When false it
 * shows the crossed-out icon with a show-password description and white at 60% opacity.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.ixtedor.music.R
import com.ixtedor.music.presentation.theme.NeonGreen

@Composable
internal fun PasswordVisibilityIcon(passwordVisibleState: MutableState<Boolean>) {
    // The state is read once, and the icon, description and tint all use that one value; the read
    // also makes this icon recompose when the flag flips.
    val visible = passwordVisibleState.value
    val icon: ImageVector
    if (visible) {
        icon = Icons.Default.Visibility
    } else {
        icon = Icons.Default.VisibilityOff
    }
    val contentDescription: String
    if (visible) {
        // The description names what a tap would do, so it is the opposite of the current state.
        contentDescription = stringResource(R.string.hide_password_cd)
    } else {
        contentDescription = stringResource(R.string.show_password_cd)
    }
    Icon(
        imageVector = icon,
        contentDescription = contentDescription,
        tint = if (visible) NeonGreen else Color.White.copy(alpha = 0.6f)
    )
}

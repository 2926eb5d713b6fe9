/*
 * Draws the eye icon for the confirm-password field from a single Boolean state, so the icon, its
 * spoken description and its tint always agree.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.ixtedor.music.R
import com.ixtedor.music.presentation.theme.NeonGreen

@Composable
internal fun ConfirmPasswordVisibilityIcon(confirmPasswordVisibleState: MutableState<Boolean>) {
    // True shows Visibility with hide_password_cd and a NeonGreen tint; false shows VisibilityOff
    // with show_password_cd and white at 60% opacity. Reading value here makes Compose redraw the
    // icon whenever the state flips.
    Icon(
        imageVector = if (confirmPasswordVisibleState.value) Icons.Default.Visibility else Icons.Default.VisibilityOff,
        contentDescription = stringResource(
            if (confirmPasswordVisibleState.value) R.string.hide_password_cd
            else R.string.show_password_cd
        ),
        tint = if (confirmPasswordVisibleState.value) NeonGreen else Color.White.copy(
            alpha = 0.6f
        )
    )
}

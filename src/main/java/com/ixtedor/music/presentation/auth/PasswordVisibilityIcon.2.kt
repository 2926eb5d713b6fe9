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
internal fun PasswordVisibilityIcon(passwordVisibleState: MutableState<Boolean>) {
    // Read once so the icon, description and tint all reflect the same value.
    val visible = passwordVisibleState.value
    // The description names the tap's effect: hide when the password is shown, show when hidden.
    Icon(
        imageVector = if (visible) Icons.Default.Visibility else Icons.Default.VisibilityOff,
        contentDescription = stringResource(
            if (visible) R.string.hide_password_cd else R.string.show_password_cd
        ),
        tint = if (visible) NeonGreen else Color.White.copy(alpha = 0.6f)
    )
}

/*
 * Every dialog here is a thin wrapper over NeonDialog, which places a title, free content and up
 * to two text buttons in a Material AlertDialog on the dark surface. The wrappers differ only in
 * the buttons they pass and the content they draw. Confirm, restore and premium dialogs get both
 * buttons; the info and details dialogs get only the cancel-slot button, which closes them.
 * Because onCancel defaults to onDismiss, cancel and a tap outside do the same thing unless a
 * caller passes its own cancel action.
 */
package com.ixtedor.music.presentation.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Diamond
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.theme.ErrorColor
import com.ixtedor.music.presentation.theme.NeonDimens
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.SurfaceDark
import com.ixtedor.music.presentation.theme.TextSecondary
import com.ixtedor.music.util.FormatUtils

/**
 * The app's dialog frame: [title], the [content], and a button for each non-null text. The
 * confirm button is red when [isDestructive].
 */
@Composable
fun NeonDialog(
    onDismiss: () -> Unit,
    title: String,
    cancelText: String?,
    confirmText: String?,
    onCancel: () -> Unit = onDismiss,
    onConfirm: () -> Unit = {},
    isDestructive: Boolean = false,
    content: @Composable () -> Unit
) {
    // With a null confirmText the confirm slot is still given a lambda, but it draws nothing. A
    // null cancelText passes null for dismissButton, so no dismiss button is laid out. Back or a
    // tap outside calls onDismiss, not onCancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, color = Color.White) },
        text = content,
        confirmButton = {
            if (confirmText != null) {
                // The dialog does not close itself here; the caller's onConfirm must hide it. The
                // default onConfirm does nothing.
                TextButton(onClick = onConfirm) {
                    // isDestructive only changes this text's colour from green to the error red;
                    // the action itself is unchanged.
                    Text(confirmText, color = if (isDestructive) ErrorColor else NeonGreen)
                }
            }
        },
        dismissButton = if (cancelText == null) null else {
            { TextButton(onClick = onCancel) { Text(cancelText, color = TextSecondary) } }
        },
        shape = RoundedCornerShape(NeonDimens.CornerRadius.Large),
        containerColor = SurfaceDark
    )
}

/** A [message] with cancel and confirm buttons. */
@Composable
fun NeonConfirmDialog(
    onDismiss: () -> Unit,
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    isDestructive: Boolean = false
) = NeonDialog(onDismiss, title, stringResource(R.string.cancel), confirmText, onConfirm = onConfirm, isDestructive = isDestructive) {
    // The cancel button uses the shared cancel string and falls back to onDismiss, so cancel and
    // dismiss run one callback.
    Text(message, color = TextSecondary)
}

/** A [message] with one button that dismisses it. */
@Composable
fun NeonInfoDialog(onDismiss: () -> Unit, title: String, message: String, dismissText: String) =
    NeonDialog(onDismiss, title, cancelText = dismissText, confirmText = null) { Text(message, color = TextSecondary) }

/** Asks whether to restore the library from the backup that was found. */
@Composable
fun RestorePromptDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) = NeonDialog(
    onDismiss,
    stringResource(R.string.backup_found_title),
    stringResource(R.string.restore_not_now),
    stringResource(R.string.restore_confirm),
    onConfirm = onConfirm
) { Text(stringResource(R.string.backup_found_msg), color = TextSecondary) }

/** Premium offer; the defaults are the generic texts, Settings passes the feature's own. */
@Composable
fun PremiumAdDialog(
    onDismiss: () -> Unit,
    onUpgrade: () -> Unit,
    title: String = stringResource(R.string.premium_ad_title),
    subtitle: String = stringResource(R.string.premium_ad_benefit_unlimited),
    icon: ImageVector = Icons.Default.Diamond
) = NeonDialog(
    onDismiss,
    title,
    stringResource(R.string.restore_not_now),
    stringResource(R.string.premium_ad_upgrade_button),
    onConfirm = onUpgrade
) {
    // Icon, gap and subtitle are centred in one column.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The 48dp green icon has no content description because the subtitle below carries the
        // text.
        Icon(icon, contentDescription = null, tint = NeonGreen, modifier = Modifier.size(48.dp))
        Spacer(Modifier.height(12.dp))
        Text(subtitle, color = TextSecondary)
    }
}

/** Title, artist, duration, size and file path of [song]. */
@Composable
fun SongDetailsDialog(song: Song, onDismiss: () -> Unit) =
    NeonDialog(onDismiss, song.title, cancelText = stringResource(R.string.close), confirmText = null) {
        // Title, artist and path are shown as stored, while duration and size go through
        // FormatUtils first.
        Column {
            // Each pair is a label resource and its value; the loop draws them in list order.
            listOf(
                R.string.title_label to song.title,
                R.string.artist_label to song.artist,
                R.string.duration_label to FormatUtils.formatDuration(song.duration),
                R.string.file_size_label to FormatUtils.formatFileSize(song.fileSize),
                R.string.file_path_label to song.filePath
            ).forEach { (label, value) ->
                Text(stringResource(label), color = NeonGreen, style = MaterialTheme.typography.labelMedium)
                // Each value appears in white under its green label.
                Text(value, color = Color.White, style = MaterialTheme.typography.bodyMedium)
                // The spacer follows every pair, the last one included, so the column ends with
                // 8dp of space.
                Spacer(Modifier.height(8.dp))
            }
        }
    }

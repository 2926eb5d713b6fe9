package com.ixtedor.music.util

import android.Manifest
import android.os.Build
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale

/**
 * A runtime permission whose request first explains itself when Android says a rationale is due.
 */
@OptIn(ExperimentalPermissionsApi::class)
class PermissionWithRationaleState internal constructor(
    private val state: PermissionState,
    private val showRationale: MutableState<Boolean>
) {
    fun isGranted(): Boolean = state.status.isGranted

    /** Shows the rationale dialog when one is due, otherwise asks the system right away. */
    fun requestPermission() {
        if (state.status.shouldShowRationale) showRationale.value = true else state.launchPermissionRequest()
    }
}

/**
 * Remembers [permission]'s state; while the rationale is showing, a dialog with [rationaleTitle] and
 * [rationaleMessage] offers to grant it (asking the system) or to cancel.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun rememberPermissionWithRationale(
    permission: String,
    rationaleTitle: String,
    rationaleMessage: String
): PermissionWithRationaleState {
    val permissionState = rememberPermissionState(permission)
    val showRationale = remember { mutableStateOf(false) }
    if (showRationale.value) {
        AlertDialog(
            onDismissRequest = { showRationale.value = false },
            title = { Text(rationaleTitle) },
            text = { Text(rationaleMessage) },
            confirmButton = {
                TextButton(onClick = {
                    showRationale.value = false
                    permissionState.launchPermissionRequest()
                }, content = grantPermissionButtonLabel)
            },
            dismissButton = { TextButton(onClick = { showRationale.value = false }, content = cancelButtonLabel) }
        )
    }
    return remember(permissionState) { PermissionWithRationaleState(permissionState, showRationale) }
}

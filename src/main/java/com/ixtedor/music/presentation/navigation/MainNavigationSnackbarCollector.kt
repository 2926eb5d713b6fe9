/*
 * Shows each message from a SnackbarManager flow as a short snackbar and runs its optional action
 * callback if the user taps the action. Because showSnackbar suspends until the snackbar is gone,
 * messages appear one at a time.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import com.ixtedor.music.util.SnackbarManager
import kotlinx.coroutines.flow.FlowCollector

internal class MainNavigationSnackbarCollector(
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<SnackbarManager.SnackbarMessage> {
    override suspend fun emit(value: SnackbarManager.SnackbarMessage) {
        val result = snackbarHostState.showSnackbar(
            message = value.message,
            actionLabel = value.actionLabel,
            duration = SnackbarDuration.Short
        )

        // A dismissal or timeout skips the callback.
        if (result == SnackbarResult.ActionPerformed) {
            value.onAction?.invoke()
        }
    }
}

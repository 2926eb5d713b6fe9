package com.ixtedor.music.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixtedor.music.R
import com.ixtedor.music.presentation.components.NeonConfirmDialog
import com.ixtedor.music.presentation.components.NeonInfoDialog
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Network error handling utility for the app.
 * 
 * Provides:
 * - Network connectivity checking
 * - Error dialog displays
 * - Error message localization
 * 
 * Usage:
 * ```
 * if (!NetworkErrorHandler.isNetworkAvailable(context)) {
 *     NetworkErrorHandler.NetworkErrorDialog(
 *         onDismiss = { /* handle dismiss */ },
 *         onRetry = { /* retry action */ }
 *     )
 * }
 * ```
 */
object NetworkErrorHandler {
    
    /**
     * Check if network is available.
     * 
     * @param context Android context for connectivity manager
     * @return true if network is available
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as offline.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        
        // Only the transport type is checked. Any transport other than Wi-Fi, cellular or Ethernet
        // returns false.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }
    
    /**
     * Displays a network error dialog.
     * 
     * @param onDismiss Callback when user dismisses the dialog
     * @param onRetry Optional callback when user wants to retry
     */
    @Composable
    fun NetworkErrorDialog(
        onDismiss: () -> Unit,
        onRetry: (() -> Unit)? = null
    ) {
        // On confirm, onDismiss runs before onRetry. The dialog is therefore closed before the
        // retry starts, even if the retry fails again.
        if (onRetry != null) {
            // Use confirm dialog with retry action
            NeonConfirmDialog(
                onDismiss = onDismiss,
                title = stringResource(R.string.error_no_internet),
                message = stringResource(R.string.error_no_internet_message),
                confirmText = stringResource(R.string.retry),
                onConfirm = { onDismiss(); onRetry() },
                isDestructive = false
            )
        } else {
            // Use simple error dialog
            NeonInfoDialog(
                onDismiss = onDismiss,
                title = stringResource(R.string.error_no_internet),
                message = stringResource(R.string.error_no_internet_message),
                dismissText = stringResource(R.string.ok)
            )
        }
    }
    
    /**
     * Displays a generic error dialog from a UiError.
     * 
     * @param error The UiError containing message and display parameters
     * @param onDismiss Callback when user dismisses the dialog
     * @param onRetry Optional callback when user wants to retry
     */
    @Composable
    fun UiErrorDialog(
        error: UiError,
        onDismiss: () -> Unit,
        onRetry: (() -> Unit)? = null
    ) {
        // A titleId of 0 means no title was set, so the generic error title is used instead.
        val title = stringResource(error.titleId.takeIf { it != 0 } ?: R.string.error)
        // SimpleMessage text is shown exactly as given, and any messageId on it is ignored.
        val message = when (error) {
            is UiError.SimpleMessage -> error.message
            else -> if (error.messageId != 0) {
                if (error.messageArgs.isNotEmpty()) {
                    // Each element of messageArgs becomes a separate format argument. For example,
                    // a list ["x", 3] fills %1$s and %2$d.
                    stringResource(error.messageId, *error.messageArgs.toTypedArray())
                } else {
                    stringResource(error.messageId)
                }
            } else {
                stringResource(R.string.error_unknown_message)
            }
        }
        
        // Retry is offered only when the error allows it and a callback is supplied. If either is
        // missing, the info dialog is shown with OK only.
        if (error.canRetry && onRetry != null) {
            NeonConfirmDialog(
                onDismiss = onDismiss,
                title = title,
                message = message,
                confirmText = stringResource(R.string.retry),
                onConfirm = { onDismiss(); onRetry() },
                isDestructive = false
            )
        } else {
            NeonInfoDialog(
                onDismiss = onDismiss,
                title = title,
                message = message,
                dismissText = stringResource(R.string.ok)
            )
        }
    }
    
    /**
     * Displays a simple error dialog.
     * 
     * @param title Error dialog title
     * @param message Error message
     * @param onDismiss Callback when user dismisses the dialog
     * @param onRetry Optional callback when user wants to retry
     */
    @Composable
    fun ErrorDialog(
        title: String,
        message: String,
        onDismiss: () -> Unit,
        onRetry: (() -> Unit)? = null
    ) {
        if (onRetry != null) {
            NeonConfirmDialog(
                onDismiss = onDismiss,
                title = title,
                message = message,
                confirmText = stringResource(R.string.retry),
                onConfirm = { onDismiss(); onRetry() },
                isDestructive = false
            )
        } else {
            NeonInfoDialog(
                onDismiss = onDismiss,
                title = title,
                message = message,
                dismissText = stringResource(R.string.ok)
            )
        }
    }
    
    /**
     * Check if the exception is a network-related error.
     * 
     * @param throwable The exception to check
     * @return true if it's a network error
     */
    fun isNetworkError(throwable: Throwable): Boolean {
        // UnknownHostException and SocketTimeoutException both extend IOException, so the last
        // check already covers them. Any IOException returns true, whatever its source.
        return throwable is UnknownHostException ||
               throwable is SocketTimeoutException ||
               throwable is IOException
    }
    
    /**
     * Get a user-friendly error message for a throwable.
     * 
     * @param throwable The exception
     * @return Error message string ID
     */
    fun getErrorMessageId(throwable: Throwable): Int {
        return when {
            // Order matters here. The two subclasses must be tested before IOException, or they
            // would fall through to the no-internet message. An unknown host is reported with the
            // timeout text.
            throwable is UnknownHostException -> R.string.error_connection_timeout_message
            throwable is java.net.SocketTimeoutException -> R.string.error_connection_timeout_message
            throwable is IOException -> R.string.error_no_internet_message
            else -> R.string.error_unknown_message
        }
    }
    
    /**
     * Get a user-friendly error title for a throwable.
     * 
     * @param throwable The exception
     * @return Error title string ID
     */
    fun getErrorTitleId(throwable: Throwable): Int {
        return when {
            // Keep this branch order in step with getErrorMessageId so that each title matches its
            // message.
            throwable is UnknownHostException -> R.string.error_connection_timeout
            throwable is java.net.SocketTimeoutException -> R.string.error_connection_timeout
            throwable is IOException -> R.string.error_no_internet
            else -> R.string.error_unknown
        }
    }
}

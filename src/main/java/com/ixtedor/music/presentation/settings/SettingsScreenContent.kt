/*
 * Renders the scrollable settings page inside a Box: a header with a back button, general toggles,
 * a premium section, account and cloud sync controls, download settings, about links and several
 * dialogs. Some values arrive already resolved from the caller, such as error, currentUser,
 * syncState and the restore counts. Others are collected here from SettingsViewModel flows as
 * Compose state, including premium status, haptics, cloud sync, audio quality, turbo mode and the
 * parallel download count. The caller owns the MutableState flags for the language, delete-account
 * and delete-all dialogs; this code sets and clears them. Actions go back to the view model
 * directly or through handlers built by the ...Action calls. Language changes go through the
 * private setLanguage helper at the end.
 */
package com.ixtedor.music.presentation.settings

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Diamond
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.auth.User
import com.ixtedor.music.presentation.components.NeonConfirmDialog
import com.ixtedor.music.presentation.components.NeonDialog
import com.ixtedor.music.presentation.components.NeonImage
import com.ixtedor.music.presentation.components.PremiumAdDialog
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.util.LocaleHelper
import com.ixtedor.music.util.NetworkErrorHandler
import com.ixtedor.music.util.UiError
import java.util.Locale

/**
 * Because the flows are collected inside this function, each recomposition reads their latest
 * values. The parameters, by contrast, only change when the caller passes new ones. Wherever
 * billing or link opening needs an Activity, context is cast with as?, and the action is skipped
 * when the cast fails. As a BoxScope extension, this must be called from inside a Box.
 */
@Composable
internal fun BoxScope.SettingsScreenContent(
    viewModel: SettingsViewModel,
    currentLanguage: MutableState<String>,
    showLanguageDialog: MutableState<Boolean>,
    onLoginClick: () -> Unit,
    showDeleteDialog: MutableState<Boolean>,
    showDeleteAllDialog: MutableState<Boolean>,
    onDebugClick: () -> Unit,
    haptic: HapticFeedback,
    onBack: () -> Unit,
    error: UiError?,
    context: Context,
    currentUser: User?,
    canSync: Boolean,
    syncState: SyncState,
    pendingRestoreCount: Int,
    canRestore: Boolean,
    isWifiOnly: Boolean,
    showPremiumAd: SettingsViewModel.PremiumAdType
) {
    // The padding comes before verticalScroll in the modifier chain, so the 16dp inset stays fixed
    // around the scrolling content rather than scrolling with it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Spacer(Modifier.height(32.dp))

        // Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back handler comes from SettingsBackAction with the haptic and onBack. It is
            // built again on every recomposition of this function.
            IconButton(onClick = SettingsBackAction(haptic, onBack)) {
                // The content description is a string resource, so screen readers announce it in
                // the current app language.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.cd_back))
            }
            Text(
                text = stringResource(R.string.settings),
                style = MaterialTheme.typography.headlineSmall,
                color = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier.padding(start = 8.dp)
            )
        }

        // Error handling
        error?.let {
            // The error dialog appears whenever error is non-null; dismissing it clears the error.
            NetworkErrorHandler.UiErrorDialog(
                error = it,
                onDismiss = DismissErrorAction(viewModel)
            )
        }

        Spacer(Modifier.height(32.dp))

        // Premium status
        val isPremium by viewModel.isPremium.collectAsState()
        // isPremium is collected just above without an initial value. The premium section, the
        // cloud backup toggle and the high-quality audio toggle below all read it, so the three
        // change together when purchase state changes.
        SettingsSectionTitle(stringResource(R.string.general_section))
        // The haptic switch reads as checked until isHapticEnabled emits, because the initial
        // value is true.
        val isHaptic by viewModel.isHapticEnabled.collectAsState(initial = true)
        // The switch holds no local state. After toggleHaptic stores the new value, the switch
        // moves only once isHapticEnabled emits it. Feedback fires before the value is stored, in
        // both directions.
        SettingsSwitchItem(
            icon = Icons.Default.Settings,
            title = stringResource(R.string.haptic_vibration_title),
            subtitle = stringResource(R.string.haptic_vibration_subtitle),
            checked = isHaptic,
            onCheckedChange = { 
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                viewModel.toggleHaptic(it)
            }
        )
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 8.dp),
            color = Color.White.copy(alpha = 0.1f)
        )
        SettingsSectionTitle(stringResource(R.string.premium_section_title))

        // Exactly one of two rows is composed. Premium users get a status row whose click handler
        // is PremiumActiveClickNoOp; everyone else gets the clickable upsell row.
        if (isPremium) {
            SettingsActionItem(
                icon = Icons.Default.CheckCircle,
                title = stringResource(R.string.premium_title),
                subtitle = stringResource(R.string.premium_active_subtitle),
                onClick = PremiumActiveClickNoOp
            )
        } else {
            // Premium Upsell
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .background(NeonGreen.copy(alpha = 0.1f), MaterialTheme.shapes.medium)
                    .clickable { 
                        // Haptic feedback fires before the Activity cast. It therefore happens
                        // even when context is not an Activity and the purchase call is skipped.
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        // Starts the billing flow; premium state changes only through the purchase.
                        (context as? Activity)?.let(viewModel::purchasePremium)
                    }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.CheckCircle, null, modifier = Modifier.size(24.dp), tint = NeonGreen)
                // weight(1f) gives the text column all width left after the two icons, which keeps
                // the chevron pinned to the right edge.
                Column(modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp)
                ) {
                    Text(stringResource(R.string.upgrade_premium_title), style = MaterialTheme.typography.titleMedium, color = NeonGreen)
                    Text(stringResource(R.string.upgrade_premium_subtitle), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurface)
                }
                Icon(Icons.Default.ChevronRight, null, tint = NeonGreen)
            }
        }


        // Language
        SettingsActionItem(
            icon = Icons.Default.Language,
            title = stringResource(R.string.language_setting),
            subtitle = stringResource(if (currentLanguage.value == "es") R.string.spanish else R.string.english),
            onClick = { showLanguageDialog.value = true }
        )
        // In the language row above, the Spanish label is chosen only when currentLanguage is
        // exactly "es"; any other code is labelled English. The row only sets showLanguageDialog,
        // and the dialog itself is composed near the end of this function.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 8.dp),
            color = Color.White.copy(alpha = 0.1f)
        )

        // Account & cloud sync
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 8.dp),
            color = Color.White.copy(alpha = 0.1f)
        )
        
        // The content of the account section depends only on currentUser. Signed out, it shows a
        // single login prompt. Signed in, it shows profile, backup, sync, restore, reset and
        // delete-account controls.
        SettingsSectionTitle(stringResource(R.string.account_sync_section_title))

        // Tapping the signed-out prompt calls onLoginClick directly, without haptic feedback.
        if (currentUser == null) {
            SettingsActionItem(
                icon = Icons.Default.Info,
                title = stringResource(R.string.cloud_sync_disabled_title),
                subtitle = stringResource(R.string.cloud_sync_disabled_subtitle),
                onClick = onLoginClick
            )
        } else {
            // User Info Section
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // size(48.dp) comes before padding(end = 16.dp), so the 16dp is taken from inside
                // the 48dp box. The picture or icon draws 32dp wide, and the name column starts
                // 48dp from the row start in both branches.
                if (currentUser.photoUrl != null) {
                    NeonImage(
                        imageUrl = currentUser.photoUrl,
                        contentDescription = stringResource(R.string.signed_in_as_title),
                        modifier = Modifier
                            .size(48.dp)
                            .padding(end = 16.dp),
                        shape = CircleShape
                    )
                } else {
                    // The fallback icon is decorative, so it has no content description.
                    Icon(
                        Icons.Default.AccountCircle,
                        contentDescription = null,
                        modifier = Modifier
                            .size(48.dp)
                            .padding(end = 16.dp),
                        tint = MaterialTheme.colorScheme.onBackground
                    )
                }
                Column {
                    Text(
                        stringResource(R.string.signed_in_as_title),
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                    Text(
                        currentUser.email,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }

            // Cloud Backup Toggle
            val isCloudSyncEnabledByUser by viewModel.isCloudSyncEnabled.collectAsState(initial = true)
            // hasPremium is the premium value from this composition. The handlers built below from
            // CloudSyncToggleAction capture it, so they act on the premium state from the last
            // recomposition.
            val hasPremium = isPremium
            // The switch shows on only when the stored choice and premium are both true. For
            // example, a stored true without premium shows off. Nothing in this function
            // overwrites the stored choice in that case.
            val effectiveValue = isCloudSyncEnabledByUser && hasPremium

            // A tap on the row sends the negation of the stored choice, not of effectiveValue, to
            // the same kind of handler the switch uses. Without premium and with a stored true,
            // the switch shows off, yet a row tap passes false.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .clickable { CloudSyncToggleAction(haptic, hasPremium, viewModel)(!isCloudSyncEnabledByUser) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A grey icon tint marks backup as locked for non-premium users; with premium
                    // it is NeonGreen.
                    Icon(
                        imageVector = Icons.Default.CloudUpload,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = if (hasPremium) NeonGreen else Color.Gray
                    )
                    Column(modifier = Modifier.padding(start = 16.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                stringResource(R.string.cloud_backup_title),
                                style = MaterialTheme.typography.bodyLarge,
                                color = MaterialTheme.colorScheme.onBackground
                            )
                            // The PREMIUM badge sits next to the title only while hasPremium is
                            // false.
                            if (!hasPremium) {
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    text = "PREMIUM",
                                    style = MaterialTheme.typography.labelSmall,
                                    color = NeonGreen,
                                    modifier = Modifier
                                        .background(NeonGreen.copy(alpha = 0.1f), MaterialTheme.shapes.small)
                                        .padding(horizontal = 4.dp, vertical = 2.dp)
                                )
                            }
                        }
                        Text(
                            text = stringResource(R.string.cloud_backup_subtitle),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
                // The Switch stays enabled without premium, so taps still show the premium ad.
                Switch(
                    checked = effectiveValue,
                    onCheckedChange = CloudSyncToggleAction(haptic, hasPremium, viewModel),
                    enabled = true,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = MaterialTheme.colorScheme.primary,
                        checkedTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                        uncheckedThumbColor = Color.Gray,
                        uncheckedTrackColor = Color.DarkGray
                    )
                )
            }

            viewModel.isSyncAllowed.collectAsState(initial = false)
            // isLibraryEmpty is collected without an initial value. While it is true, the sync
            // button below is not composed at all.
            val isLibraryEmpty by viewModel.isLibraryEmpty.collectAsState()

            // Sync and restore buttons
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // When the sync button is left out, the restore button is the only weighted child
                // and fills the whole row.
                if (!isLibraryEmpty) {
                    // Sync is enabled only when canSync is true and no sync is running. While
                    // syncing, the disabled colour is half-transparent green, so a running sync
                    // still looks active. With canSync false and no sync running, the button is
                    // disabled and draws DarkGray. The Gray containerColor would only show on an
                    // enabled button, and enabling it needs canSync true, so an enabled sync
                    // button is always NeonGreen.
                    Button(
                        onClick = SyncNowAction(haptic, viewModel),
                        modifier = Modifier.weight(1f),
                        enabled = canSync && syncState !is SyncState.Syncing,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (canSync) NeonGreen else Color.Gray,
                            disabledContainerColor = if (syncState is SyncState.Syncing) NeonGreen.copy(alpha = 0.5f) else Color.DarkGray
                        )
                    ) {
                        // SyncButtonContent receives syncState through rememberUpdatedState, which
                        // keeps one remembered State whose value is replaced by each new
                        // syncState. Its result is invoked with this Button's RowScope as
                        // receiver.
                        SyncButtonContent(rememberUpdatedState(syncState))(this)
                    }
                }

                // A restore is in progress while items are still pending
                val isRestoring = pendingRestoreCount > 0
                // Restore needs canRestore, no running sync and a pendingRestoreCount of 0. If the
                // button is disabled only because canRestore is false, it draws DarkGray. During a
                // sync or a restore, it draws surfaceVariant at half alpha. For example,
                // pendingRestoreCount 3 makes isRestoring true, which disables the button and
                // shows the faded colour.
                Button(
                    onClick = RestoreAction(haptic, viewModel),
                    modifier = Modifier.weight(1f),
                    enabled = canRestore && syncState !is SyncState.Syncing && !isRestoring,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (canRestore) MaterialTheme.colorScheme.surfaceVariant else Color.Gray,
                        disabledContainerColor = if (syncState !is SyncState.Syncing && !isRestoring) Color.DarkGray else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                    )
                ) {
                    // isRestoring is passed as a plain value. The count goes through
                    // rememberUpdatedState, in the same pattern as the sync button content.
                    RestoreButtonContent(isRestoring, rememberUpdatedState(pendingRestoreCount))(this)
                }
            }

            // Sync status
            when (syncState) {
                is SyncState.Success -> {
                    // A successful sync shows the message carried by the state, in green. Any
                    // state other than Success and Error shows no status line.
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.Default.CheckCircle, null, modifier = Modifier.size(16.dp), tint = NeonGreen)
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(syncState.message, style = MaterialTheme.typography.bodySmall, color = NeonGreen)
                    }
                }
                is SyncState.Error -> {
                    val uiError = syncState.uiError
                    // The error text is picked in order. A SimpleMessage supplies its own text.
                    // Otherwise, a non-zero messageId is resolved as a string resource, and a
                    // messageId of 0 falls back to the generic unknown-error string.
                    val message = if (uiError is UiError.SimpleMessage) {
                        uiError.message
                    } else if (uiError.messageId != 0) {
                        stringResource(uiError.messageId)
                    } else {
                        stringResource(R.string.error_unknown_message)
                    }
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The warning icon and the text both use the theme's error colour, so the
                        // status line reads as one unit.
                        Icon(Icons.Default.Warning, null, modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.error)
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(message, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
                    }
                }
                else -> {}
            }

            // Reset downloads runs the handler from ResetDownloadsAction with the haptic and view
            // model. No confirmation dialog is composed for it here.
            SettingsActionItem(
                icon = Icons.Default.Refresh,
                title = stringResource(R.string.reset_downloads),
                subtitle = stringResource(R.string.reset_downloads_desc),
                onClick = ResetDownloadsAction(haptic, viewModel)
            )

            Spacer(Modifier.height(16.dp))
            // Delete account
            SettingsActionItem(
                icon = Icons.Default.Delete,
                title = stringResource(R.string.delete_account_title),
                subtitle = stringResource(R.string.delete_account_subtitle),
                onClick = ShowDeleteAccountDialogAction(showDeleteDialog),
                destructive = true
            )
        }

        // This divider sits outside the signed-in branch, so it closes the account section in both
        // states.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 16.dp),
            color = Color.White.copy(alpha = 0.1f)
        )

        // The delete-account dialog is also outside the signed-in branch, so it is composed
        // whenever showDeleteDialog is true. The flag is owned by the caller, and both the dismiss
        // and confirm handlers are given it.
        if (showDeleteDialog.value) {
            NeonConfirmDialog(
                onDismiss = DismissDeleteAccountDialogAction(showDeleteDialog),
                title = stringResource(R.string.delete_account_title),
                message = stringResource(R.string.delete_account_confirmation),
                confirmText = stringResource(R.string.delete),
                onConfirm = ConfirmDeleteAccountAction(viewModel, showDeleteDialog),
                isDestructive = true
            )
        }

        // Download settings
        SettingsSectionTitle(stringResource(R.string.downloads))
        // The State object is kept, not just its value, because HighQualityAudioClickAction
        // receives the State itself. isHighQuality below is a delegated read of that same State.
        val isHighQualityState = viewModel.isHighQualityAudio.collectAsState(initial = false)
        val isHighQuality by isHighQualityState
        val isPremiumUser = isPremium
        
        // Explicit logic: Must be enabled by user AND have premium
        val effectiveQuality = isHighQuality && isPremiumUser

        // The row tap and the switch use different handlers. The row handler gets isPremiumUser,
        // the view model and the State of the stored choice. The switch handler gets the toggled
        // value from the Switch instead.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp)
                .clickable(onClick = HighQualityAudioClickAction(haptic, isPremiumUser, viewModel, isHighQualityState)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // As with backup, the icon is grey while the user lacks premium.
                Icon(
                    imageVector = Icons.Default.CheckCircle, 
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (isPremiumUser) NeonGreen else Color.Gray
                )
                Column(modifier = Modifier.padding(start = 16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            stringResource(R.string.hq_audio_title),
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.onBackground
                        )
                        // The badge layout matches the one on the cloud backup row and appears
                        // only without premium.
                        if (!isPremiumUser) {
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = "PREMIUM",
                                style = MaterialTheme.typography.labelSmall,
                                color = NeonGreen,
                                modifier = Modifier
                                    .background(NeonGreen.copy(alpha = 0.1f), MaterialTheme.shapes.small)
                                    .padding(horizontal = 4.dp, vertical = 2.dp)
                            )
                        }
                    }
                    Text(
                        text = stringResource(R.string.hq_audio_subtitle), 
                        style = MaterialTheme.typography.bodyMedium, 
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
            // checked shows effectiveQuality, so without premium the switch reads off even when
            // the stored choice is on. enabled stays true, so taps still reach
            // HighQualityAudioToggleAction.
            Switch(
                checked = effectiveQuality,
                onCheckedChange = HighQualityAudioToggleAction(haptic, isPremiumUser, viewModel),
                enabled = true,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colorScheme.primary,
                    checkedTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                    uncheckedThumbColor = Color.Gray,
                    uncheckedTrackColor = Color.DarkGray
                )
            )
        }

        // Auto Turbo Mode Toggle
        val isAutoTurboMode by viewModel.isAutoTurboModeEnabled.collectAsState(initial = true)
        // Auto turbo reads as on until its flow emits, because the initial value is true. On the
        // first frame, that also keeps the parallel downloads stepper hidden, since the stepper
        // needs isAutoTurboMode to be false.
        SettingsSwitchItem(
            icon = Icons.Default.Refresh,
            title = stringResource(R.string.auto_turbo_title),
            subtitle = stringResource(R.string.auto_turbo_subtitle),
            checked = isAutoTurboMode,
            onCheckedChange = AutoTurboModeToggleAction(haptic, viewModel)
        )

        // Parallel Downloads Setting (Only shown if Auto is OFF)
        if (!isAutoTurboMode) {
            // The stepper reads 1 until the flow emits; it never goes below 1.
            val parallelCountState = viewModel.parallelDownloadsCount.collectAsState(initial = 1)
            val parallelCount by parallelCountState
            // This row exists only while auto turbo is off. Turning turbo on removes it, and its
            // collection of parallelDownloadsCount stops with it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Default.DownloadDone, 
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.onBackground
                    )
                    Column(modifier = Modifier.padding(start = 16.dp)) {
                        Text(
                            stringResource(R.string.parallel_downloads_title),
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.onBackground
                        )
                        Text(
                            stringResource(R.string.parallel_downloads_subtitle),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
                
                // Simple Stepper-like UI
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The decrease handler gets the State of the count rather than the number
                    // shown in this composition.
                    IconButton(onClick = DecreaseParallelDownloadsAction(viewModel, parallelCountState)) {
                        Icon(Icons.Default.Remove, contentDescription = null)
                    }
                    Text(
                        parallelCount.toString(),
                        modifier = Modifier.padding(horizontal = 8.dp),
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                    // Increase sends the count from this composition plus one; for example, a
                    // shown 3 sends 4. The new number appears only after parallelDownloadsCount
                    // emits it.
                    IconButton(onClick = { viewModel.setParallelDownloadsCount(parallelCount + 1) }) {
                        Icon(Icons.Default.Add, contentDescription = stringResource(R.string.cd_add))
                    }
                }
            }
        }

        // isWifiOnly comes from the caller rather than from a flow collected here. After
        // toggleWifiOnly, the switch moves only once the caller passes the new value.
        SettingsSwitchItem(
            icon = Icons.Default.Download,
            title = stringResource(R.string.wifi_only_title),
            subtitle = stringResource(R.string.wifi_only_subtitle),
            checked = isWifiOnly,
            onCheckedChange = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                viewModel.toggleWifiOnly(it)
            }
        )
        // This row only raises the caller-owned flag. Downloads are deleted in the confirm action
        // of the dialog composed further down.
        SettingsActionItem(
            icon = Icons.Default.Delete,
            title = stringResource(R.string.delete_all),
            subtitle = stringResource(R.string.delete_all_subtitle),
            onClick = { showDeleteAllDialog.value = true },
            destructive = true
        )
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 8.dp),
            color = Color.White.copy(alpha = 0.1f)
        )

        // About
        SettingsSectionTitle(stringResource(R.string.about))
        // The version subtitle is a literal shown as is. A click gives haptic feedback and then
        // calls openVersion, only when context is an Activity.
        SettingsActionItem(
            icon = Icons.Default.Info,
            title = stringResource(R.string.version),
            subtitle = "1.6.7 (38)",
            onClick = { 
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                (context as? Activity)?.openVersion()
            }
        )
        // Unlike the version row, the developer and privacy rows give no haptic feedback before
        // opening.
        SettingsActionItem(
            icon = Icons.Default.Info,
            title = stringResource(R.string.developer),
            subtitle = stringResource(R.string.developer_name),
            onClick = { (context as? Activity)?.openDeveloper() }
        )
        SettingsActionItem(
            icon = Icons.Default.Info,
            title = stringResource(R.string.privacy_policy_title),
            subtitle = stringResource(R.string.privacy_policy_subtitle),
            onClick = { (context as? Activity)?.openPrivacyPolicy() }
        )
        // Debug info is left entirely to the caller through onDebugClick.
        SettingsActionItem(
            icon = Icons.Default.Settings,
            title = stringResource(R.string.debug_info_title),
            subtitle = stringResource(R.string.debug_info_subtitle),
            onClick = onDebugClick
        )

        // Both dismiss and cancel clear the caller-owned flag. confirmText is null, so selection
        // happens only through the two entries inside.
        if (showLanguageDialog.value) {
            NeonDialog(
                onDismiss = { showLanguageDialog.value = false },
                title = stringResource(R.string.select_language),
                cancelText = stringResource(R.string.cancel),
                confirmText = null,
                onCancel = { showLanguageDialog.value = false }
            ) {
                // Each entry applies the language before clearing the flag, so currentLanguage
                // already holds the new code when the dialog leaves composition.
                SettingsActionItem(
                    icon = Icons.Default.Language,
                    title = stringResource(R.string.english),
                    subtitle = "English",
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        setLanguage(context, "en", currentLanguage)
                        showLanguageDialog.value = false
                    },
                    destructive = false
                )
                // Spanish uses the code "es", the one code the language row above labels as
                // Spanish.
                SettingsActionItem(
                    icon = Icons.Default.Language,
                    title = stringResource(R.string.spanish),
                    subtitle = "Español",
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        setLanguage(context, "es", currentLanguage)
                        showLanguageDialog.value = false
                    },
                    destructive = false
                )
            }
        }

        // Delete all dialog
        if (showDeleteAllDialog.value) {
            // Confirming calls deleteAllDownloads and then clears the flag. Dismissing only clears
            // the flag.
            NeonConfirmDialog(
                onDismiss = { showDeleteAllDialog.value = false },
                title = stringResource(R.string.delete_all_confirmation_title),
                message = stringResource(R.string.delete_all_confirmation_message),
                confirmText = stringResource(R.string.delete_all),
                onConfirm = {
                    viewModel.deleteAllDownloads()
                    showDeleteAllDialog.value = false
                },
                isDestructive = true
            )
        }

        // Premium ad dialog
        val adType = showPremiumAd
        // NONE means no ad, and any other value shows the dialog. BACKUP and HQ_AUDIO each get
        // their own title, benefit text and icon. Any other non-NONE value falls to the generic
        // texts with the diamond icon.
        if (adType != SettingsViewModel.PremiumAdType.NONE) {
            val title = when(adType) {
                SettingsViewModel.PremiumAdType.BACKUP -> stringResource(R.string.premium_ad_backup_title)
                SettingsViewModel.PremiumAdType.HQ_AUDIO -> stringResource(R.string.premium_ad_hq_title)
                else -> stringResource(R.string.premium_ad_title)
            }
            val subtitle = when(adType) {
                SettingsViewModel.PremiumAdType.BACKUP -> stringResource(R.string.premium_ad_backup_benefit)
                SettingsViewModel.PremiumAdType.HQ_AUDIO -> stringResource(R.string.premium_ad_hq_benefit)
                else -> stringResource(R.string.premium_ad_benefit_unlimited)
            }
            val icon = when(adType) {
                SettingsViewModel.PremiumAdType.BACKUP -> Icons.Default.CloudUpload
                SettingsViewModel.PremiumAdType.HQ_AUDIO -> Icons.Default.CheckCircle
                else -> Icons.Default.Diamond
            }

            // Upgrade makes the same purchasePremium call as the upsell row and is skipped when
            // context is not an Activity. Only onDismiss calls dismissPremiumAd; onUpgrade does
            // not.
            PremiumAdDialog(
                title = title,
                subtitle = subtitle,
                icon = icon,
                onUpgrade = { (context as? Activity)?.let(viewModel::purchasePremium) },
                onDismiss = viewModel::dismissPremiumAd
            )
        }
    }
}

/** Stores and applies the language as language selection does, and updates this screen's resources. */
private fun setLanguage(context: Context, code: String, currentLanguage: MutableState<String>) {
    // LocaleHelper.setLocale runs first. The lines after it also set the locale on this context's
    // own resources, so strings resolved through them follow the new code.
    LocaleHelper.setLocale(context, code)
    // The Configuration copy keeps every other field and replaces only the locale.
    // Locale.forLanguageTag("es") yields Spanish and "en" yields English.
    val config = Configuration(context.resources.configuration).apply { setLocale(Locale.forLanguageTag(code)) }
    // updateConfiguration is deprecated but still changes these resources in place. The annotation
    // only silences that warning for this call.
    @Suppress("DEPRECATION")
    context.resources.updateConfiguration(config, context.resources.displayMetrics)
    // currentLanguage is set last, after the resources change, so the recomposition it triggers
    // resolves the row subtitle with the new locale already applied.
    currentLanguage.value = code
}

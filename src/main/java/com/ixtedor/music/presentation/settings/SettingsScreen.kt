/*
 * Builds the settings screen. SettingsScreen turns the view model's flows into plain values,
 * remembers the language and dialog flags, and passes all of it to SettingsScreenContent. The
 * three row composables below give section headings, tap rows and switch rows a shared look: an
 * icon, then a title over a subtitle. The remembered MutableStates live across recompositions, so
 * an action object that writes one, such as the delete dialog flag, is reflected on the next
 * frame.
 */
package com.ixtedor.music.presentation.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixtedor.music.presentation.theme.NeonGreen
import java.util.Locale

/**
 * Settings: general, premium, language, account and cloud sync, downloads and about; the body is
 * [SettingsScreenContent]. Signing in (without a user) goes through [onLogout].
 */
@Composable
fun SettingsScreen(
    onBackClick: () -> Unit,
    onLogout: () -> Unit,
    onDebugClick: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // Seeded once from the JVM default locale's language, for example "en"; remember has no keys,
    // so a later change to the default locale does not reset it.
    val currentLanguage = remember { mutableStateOf(Locale.getDefault().language) }
    // Each collectAsState stays subscribed while SettingsScreen is in composition, and a new
    // emission recomposes with the latest value. The calls with no initial value start from the
    // StateFlow's current value.
    val error by viewModel.error.collectAsState()
    val currentUser by viewModel.currentUser.collectAsState()
    val canSync by viewModel.canSync.collectAsState()
    val syncState by viewModel.syncState.collectAsState()
    val pendingRestoreCount by viewModel.pendingRestoreCount.collectAsState()
    val canRestore by viewModel.canRestore.collectAsState()
    // Collected with an initial value, so the first frame shows Wi-Fi-only as off until the flow
    // emits.
    val isWifiOnly by viewModel.isWifiOnly.collectAsState(initial = false)
    val showPremiumAd by viewModel.showPremiumAd.collectAsState()
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // The delete and delete-all dialog flags start false and are remembered here, so an open
        // dialog survives recomposition. The haptic and context are read from composition locals
        // at this level and passed down.
        SettingsScreenContent(
            viewModel = viewModel,
            currentLanguage = currentLanguage,
            showLanguageDialog = remember { mutableStateOf(false) },
            onLoginClick = onLogout,
            showDeleteDialog = remember { mutableStateOf(false) },
            showDeleteAllDialog = remember { mutableStateOf(false) },
            onDebugClick = onDebugClick,
            haptic = LocalHapticFeedback.current,
            onBack = onBackClick,
            error = error,
            context = LocalContext.current,
            currentUser = currentUser,
            canSync = canSync,
            syncState = syncState,
            pendingRestoreCount = pendingRestoreCount,
            canRestore = canRestore,
            isWifiOnly = isWifiOnly,
            showPremiumAd = showPremiumAd,
        )
    }
}

/**
 * Section heading in NeonGreen titleSmall text, with 8dp above and below.
 */
@Composable
internal fun SettingsSectionTitle(title: String) {
    Text(
        title,
        style = MaterialTheme.typography.titleSmall,
        color = NeonGreen,
        modifier = Modifier.padding(vertical = 8.dp),
    )
}

/**
 * Tappable row. When destructive is true, the icon and title take the theme's error color; the
 * subtitle stays onSurfaceVariant either way.
 */
@Composable
internal fun SettingsActionItem(
    icon: ImageVector,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    destructive: Boolean = false,
) {
    val color = if (destructive) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onBackground
    // clickable comes before padding, so the 12dp vertical padding is part of the tap area.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription makes screen readers skip the icon; the title text beside it
        // carries the meaning.
        Icon(icon, null, modifier = Modifier.size(24.dp), tint = color)
        Column(modifier = Modifier.padding(start = 16.dp)) {
            Text(title, style = MaterialTheme.typography.bodyLarge, color = color)
            Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/**
 * Switch row that stores nothing itself: it shows checked as given, and a tap sends the flipped
 * value to onCheckedChange, so checked true sends false.
 */
@Composable
internal fun SettingsSwitchItem(
    icon: ImageVector,
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The whole row is the switch, so tapping the title toggles it too.
    Row(
        modifier = Modifier.fillMaxWidth()
            .toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.onBackground)
        // weight(1f) gives the text column the leftover width, which pushes the Switch to the end
        // of the row.
        Column(modifier = Modifier.weight(1f).padding(start = 16.dp)) {
            Text(title, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onBackground)
            Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // With onCheckedChange null, the Switch is not a second tap target; the row's toggleable
        // handles taps and the Switch only draws the state.
        Switch(checked = checked, onCheckedChange = null)
    }
}

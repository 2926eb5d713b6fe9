/*
 * Renders a profile screen from the signed-in user exposed by AuthViewModel. It shows a header
 * with an avatar, a name and an e-mail, then a scrolling list of navigation rows. Whether the user
 * is null drives every conditional branch: a guest sees a placeholder name, a sign-in link and no
 * sign-out row, while a signed-in user sees their e-mail and a red sign-out row. Navigation is
 * left to caller-supplied lambdas. SectionHeader and ProfileMenuItem keep header and row styling
 * consistent.
 */
package com.ixtedor.music.presentation.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixtedor.music.R
import com.ixtedor.music.presentation.auth.AuthViewModel
import com.ixtedor.music.presentation.components.NeonImage
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.TextSecondary
import com.ixtedor.music.util.click

@Composable
fun ProfileScreen(
    onNavigateToSettings: () -> Unit,
    onNavigateToNotifications: () -> Unit,
    onNavigateToHistory: () -> Unit = {},
    onNavigateToLogin: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    // collectAsState subscribes to the view model's flow, so each new user value recomposes the
    // screen. Through the delegate, every read of currentUser returns the latest state.
    val currentUser by viewModel.currentUser.collectAsState()

    // The background comes before statusBarsPadding, so the gradient fills the area behind the
    // status bar while the content is inset below it.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color(0xFF1A1A1A),
                            Color(0xFF000000),
                        ),
                    ),
                ).statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Profile Header
        Row(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Avatar: photo if available, otherwise the e-mail initial
            if (currentUser?.photoUrl != null) {
                // currentUser is a delegated property, so Kotlin cannot smart-cast it after the
                // null check above, and the non-null assertion is needed to pass photoUrl on.
                NeonImage(
                    imageUrl = currentUser!!.photoUrl,
                    contentDescription = null,
                    modifier = Modifier.size(80.dp).clip(CircleShape),
                    shape = CircleShape,
                )
            } else {
                Box(
                    modifier =
                        Modifier
                            .size(80.dp)
                            .clip(CircleShape)
                            .background(Color(0xFF333333)),
                    contentAlignment = Alignment.Center,
                ) {
                    // Shows the first character of the e-mail in upper case, so an address
                    // starting with 'k' shows "K". A null user or an empty e-mail makes
                    // firstOrNull yield null, which falls back to "?".
                    Text(
                        text = currentUser?.email?.firstOrNull()?.uppercase() ?: "?",
                        color = NeonGreen,
                        style = MaterialTheme.typography.headlineLarge,
                    )
                }
            }
            Spacer(Modifier.width(16.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The local part before "@" serves as a display name. substringBefore returns the
                // whole string when there is no "@", so such a value is shown in full. A null user
                // gets the guest label.
                Text(
                    text = currentUser?.email?.substringBefore("@") ?: stringResource(R.string.guest_user),
                    color = Color.White,
                    style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                )
                Text(
                    text = currentUser?.email ?: stringResource(R.string.sign_in_to_sync),
                    color = TextSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The sign-in link appears only for guests, which mirrors the sign-out row that
                // appears only for signed-in users.
                if (currentUser == null) {
                    Spacer(Modifier.height(8.dp))
                    // The composition local is read during composition because the clickable
                    // lambda below is not composable and cannot read it.
                    val haptic = LocalHapticFeedback.current
                    Text(
                        text = stringResource(R.string.sign_in),
                        modifier =
                            Modifier.clickable {
                                // Haptic feedback fires before navigation, so the tap is felt even
                                // if the screen is replaced at once.
                                haptic.click()
                                onNavigateToLogin()
                            },
                        color = NeonGreen,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }

        HorizontalDivider(thickness = 1.dp, color = Color(0xFF333333))

        // Inside the Column, fillMaxSize takes the height left below the header and the divider,
        // so only the menu scrolls.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = 16.dp),
        ) {
            // Each item groups a section header with its rows, so a section scrolls as one unit.
            item {
                SectionHeader(stringResource(R.string.library_history))
                ProfileMenuItem(
                    icon = Icons.Default.History,
                    title = stringResource(R.string.history),
                    subtitle = stringResource(R.string.history_subtitle),
                    onClick = onNavigateToHistory,
                )
            }

            item {
                Spacer(Modifier.height(24.dp))
                SectionHeader(stringResource(R.string.settings_support))
                ProfileMenuItem(
                    icon = Icons.Default.Notifications,
                    title = stringResource(R.string.notifications),
                    subtitle = stringResource(R.string.view_notifications_subtitle),
                    onClick = onNavigateToNotifications,
                )
                ProfileMenuItem(
                    icon = Icons.Default.Settings,
                    title = stringResource(R.string.settings),
                    subtitle = stringResource(R.string.app_preferences),
                    onClick = onNavigateToSettings,
                )
                // logout is called before onNavigateToLogin, so the sign-out request starts before
                // this screen is left. The red text colour sets this row apart from the navigation
                // rows.
                if (currentUser != null) {
                    ProfileMenuItem(
                        icon = Icons.Default.Logout,
                        title = stringResource(R.string.sign_out),
                        subtitle = null,
                        onClick = {
                            viewModel.logout()
                            onNavigateToLogin()
                        },
                        textColor = Color.Red,
                    )
                }
            }
        }
    }
}

/**
 * The 24dp horizontal inset matches the menu rows, so headers line up with the row icons.
 */
@Composable
private fun SectionHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
        color = TextSecondary,
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * Draws one full-width tappable row with an icon, a title, an optional subtitle and a trailing
 * chevron. textColor tints only the icon and the title. The subtitle and the chevron always use
 * TextSecondary.
 */
@Composable
private fun ProfileMenuItem(
    icon: ImageVector,
    title: String,
    subtitle: String?,
    onClick: () -> Unit,
    textColor: Color = Color.White,
) {
    // This is read here for the same reason as in the header: the click lambda cannot read
    // composition locals.
    val haptic = LocalHapticFeedback.current
    // clickable is applied before padding, so the touch target and the ripple cover the whole
    // padded row and not only its content.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable {
                    haptic.click()
                    onClick()
                }.padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = textColor,
        )
        Spacer(Modifier.width(16.dp))
        // weight(1f) lets the text column take all the free width, which pushes the chevron to the
        // right edge whatever the title length.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = textColor,
                style = MaterialTheme.typography.bodyLarge,
            )
            // A null subtitle leaves out the second line entirely, so the row shrinks to a single
            // line, as it does for sign-out.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = TextSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The chevron is decorative, with no content description, and is drawn on every row,
        // including sign-out.
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = TextSecondary,
        )
    }
}

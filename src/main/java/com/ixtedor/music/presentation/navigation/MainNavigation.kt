/*
 * Builds the app's root navigation UI. It waits for two onboarding flags, picks a start route from
 * them, and hosts the navigation graph inside a Scaffold. The current back-stack route decides
 * which chrome appears: a side rail on non-compact widths or a bottom bar on compact ones, with a
 * mini player stacked above the bottom bar while a song is loaded. Player and auth state come from
 * Hilt view models, and snackbar messages and player-navigation requests are collected in launched
 * effects. Both bar composables show the same five tabs with the same styling and differ only in
 * their container.
 */
package com.ixtedor.music.presentation.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.ixtedor.music.data.preferences.OnboardingPreferences
import com.ixtedor.music.presentation.components.NeonImage
import com.ixtedor.music.presentation.components.MiniPlayer
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.util.SnackbarManager

/**
 * Root composable. It must be called with a window size class so it can switch between rail and
 * bottom bar, and it recomposes on every back-stack change because the chrome visibility depends
 * on the current route.
 */
@Composable
fun MainNavigation(
    shouldResetNavigation: Boolean = false,
    snackbarManager: SnackbarManager,
    onboardingPreferences: OnboardingPreferences,
    windowSizeClass: androidx.compose.material3.windowsizeclass.WindowSizeClass
) {
    val context = LocalContext.current
    val navController = rememberNavController()
    // Read as state so that each navigation recomposes this function and re-evaluates the
    // fullscreen, auth and tab-selection checks below.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    
    // Obtained here, outside the NavHost, so the one instance feeds the MiniPlayer and is also
    // passed into the graph builder for the screens.
    val playerViewModel: PlayerViewModel = androidx.hilt.navigation.compose.hiltViewModel()
    val authViewModel: com.ixtedor.music.presentation.auth.AuthViewModel = androidx.hilt.navigation.compose.hiltViewModel()

    // Remembered so the same host survives recompositions; the Scaffold and the snackbar collector
    // both use it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Starts as null, so the Profile tab is drawn with a null photo URL until the first user value
    // arrives.
    val currentUser by authViewModel.currentUser.collectAsState(initial = null)

    // Player State for MiniPlayer
    val currentSong by playerViewModel.currentSong.collectAsState()
    val isPlaying by playerViewModel.isPlaying.collectAsState()
    // Playback position, passed straight to the MiniPlayer as its progress value.
    val progress by playerViewModel.currentPosition.collectAsState()

    // Handle Snackbar Messages
    LaunchedEffect(snackbarManager) {
        // The effect is keyed on the manager, so collection restarts only if a different manager
        // instance is passed in, and it stays active for as long as this composable is in the
        // composition.
        snackbarManager.messages.collect(MainNavigationSnackbarCollector(snackbarHostState))
    }

    // Listen for Navigation events from the PlayerViewModel
    LaunchedEffect(playerViewModel.navigateToPlayer) {
        // The navController is handed to the collector, which lets player events change the back
        // stack from outside any screen.
        playerViewModel.navigateToPlayer.collect(NavigateToPlayerCollector(navController))
    }

    // Null is used as a third state meaning "not read yet", distinct from a stored false, so the
    // loading screen can tell the two apart.
    val onboardingComplete by onboardingPreferences.isOnboardingCompletedFlow.collectAsState(initial = null)
    val languageSelected by onboardingPreferences.isLanguageSelectedFlow.collectAsState(initial = null)

    // While either flag is still loading, only a black box is drawn.
    if (onboardingComplete == null || languageSelected == null) {
        // Black Loading Screen
        Box(modifier = Modifier.fillMaxSize().background(Color.Black))
        // The early return keeps the NavHost from being composed with a guessed start route. The
        // two LaunchedEffects above are already running at this point.
        return
    }

    // Language selection takes precedence. For example, languageSelected = true and
    // onboardingComplete = false gives Login, while both true gives Home. Because the block is
    // keyed on both flags, it recomputes only when one of them changes.
    val startDestination = remember(onboardingComplete, languageSelected) {
        when {
            languageSelected == false -> Screen.LanguageSelection.route
            onboardingComplete == false -> Screen.Login.route
            else -> Screen.Home.route
        }
    }

    // Null before the first entry is on the back stack, in which case the Splash, fullscreen and
    // auth checks below all see no match.
    val currentRoute = navBackStackEntry?.destination?.route
    // A prefix match, so any route whose string begins with "player" hides the bars and the mini
    // player.
    val isFullScreen = currentRoute?.startsWith("player") == true
    // An exact string comparison against the four route constants.
    val isAuthScreen = currentRoute in listOf(
        Screen.Login.route,
        Screen.Register.route,
        Screen.ForgotPassword.route,
        Screen.LanguageSelection.route
    )

    // Both Medium and Expanded widths count as tablet. Because the rail and the bottom bar each
    // test this flag in opposite ways, at most one of them is shown.
    val isTablet = windowSizeClass.widthSizeClass != androidx.compose.material3.windowsizeclass.WindowWidthSizeClass.Compact

    // UI Root
    Row(modifier = Modifier.fillMaxSize()) {
        // Adaptive Navigation Rail for Tablet/Desktop
        if (isTablet && !isFullScreen && !isAuthScreen && currentRoute != Screen.Splash.route) {
            // Placed in the Row beside the Box, the rail sits outside the Scaffold, so the
            // snackbar and the content take only the remaining width.
            NeonNavigationRail(
                currentRoute = currentRoute,
                currentUser = currentUser,
                onNavigate = TabNavigationAction(navController)
            )
        }

        // weight(1f) gives the Scaffold all the width the rail does not use, or the full width
        // when the rail is absent.
        Box(modifier = Modifier.weight(1f)) {
            Scaffold(
                snackbarHost = {
                    SnackbarHost(
                        hostState = snackbarHostState,
                        snackbar = { data -> Snackbar(snackbarData = data) }
                    )
                },
                bottomBar = {
                    Column {
                        // The song is held in a delegated state, which Kotlin cannot smart-cast,
                        // so each read below uses !! after this null check.
                        if (currentSong != null && !isFullScreen && !isAuthScreen) {
                            // The live flag comes from the song's radio marker. onOpenPlayer
                            // receives a State rather than a snapshot, so the action reads
                            // whichever song is current at the moment it is clicked.
                            MiniPlayer(
                                title = currentSong!!.title,
                                artist = currentSong!!.artist,
                                artistImagePath = currentSong!!.thumbnailPath,
                                isPlaying = isPlaying,
                                onPlayPauseClick = PlayPauseAction(playerViewModel),
                                onNextClick = { playerViewModel.skipToNext() },
                                isFavorite = currentSong!!.isFavorite,
                                onFavoriteClick = ToggleFavoriteAction(playerViewModel),
                                progress = progress,
                                isLive = currentSong!!.isRadio,
                                onOpenPlayer = OpenPlayerAction(navController, rememberUpdatedState(currentSong))
                            )
                        }
                        
                        // Uses the same visibility conditions as the rail but with the tablet test
                        // inverted. Inside the Column, the mini player stacks above this bar.
                        if (!isTablet && !isFullScreen && !isAuthScreen && currentRoute != Screen.Splash.route) {
                            // Each tab tap navigates with options built from the graph's start
                            // destination route.
                            NeonBottomNavigation(
                                currentRoute = currentRoute,
                                currentUser = currentUser,
                                onNavigate = { screen ->
                                    navController.navigate(
                                        screen.route,
                                        TabNavOptions(navController, screen, navController.graph.findStartDestination().route)
                                    )
                                }
                            )
                        }
                    }
                }
            ) { innerPadding ->
                val coroutineScope = rememberCoroutineScope()
                // The inner padding keeps screens clear of the bottom bar and mini player. The
                // coroutine scope is tied to this content block and is handed to the graph builder
                // along with the other dependencies.
                NavHost(
                    navController = navController,
                    startDestination = startDestination,
                    modifier = Modifier.padding(innerPadding),
                    builder = mainNavigationGraph(
                        coroutineScope = coroutineScope,
                        context = context,
                        onboardingPreferences = onboardingPreferences,
                        navController = navController,
                        windowSizeClass = windowSizeClass,
                        playerViewModel = playerViewModel
                    )
                )
            }
        }
    }
}

/**
 * Compact-width tab bar. A tab is selected only when its route equals the current route exactly,
 * and each tap triggers a haptic tick before the navigation callback runs.
 */
@Composable
fun NeonBottomNavigation(
    currentRoute: String?,
    currentUser: com.ixtedor.music.domain.model.auth.User?,
    onNavigate: (Screen) -> Unit
) {
    // The same five screens appear in the same order as in the rail, so the two layouts stay
    // consistent.
    val items = listOf(
        Screen.Home,
        Screen.Search,
        Screen.Library,
        Screen.Favorites,
        Screen.Profile
    )

    val haptic = LocalHapticFeedback.current

    // The height is fixed at 90 dp. The container is transparent and tonal elevation is zero, so
    // the only fill is the theme background drawn by the modifier.
    NavigationBar(
        modifier = Modifier.fillMaxWidth().height(90.dp).background(MaterialTheme.colorScheme.background),
        containerColor = Color.Transparent,
        contentColor = Color.White,
        tonalElevation = 0.dp,
        windowInsets = NavigationBarDefaults.windowInsets
    ) {
        items.forEach { screen ->
            val selected = currentRoute == screen.route
            NavigationBarItem(
                selected = selected,
                onClick = { 
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    onNavigate(screen) 
                },
                icon = {
                    if (screen is Screen.Profile) {
                        // The Profile tab shows the user's photo, which is null when no user is
                        // loaded. Its border is 2 dp in neon green when selected and 1 dp in
                        // half-transparent white otherwise, matching the icon tint of the other
                        // tabs.
                        NeonImage(
                            imageUrl = currentUser?.photoUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .size(28.dp)
                                .clip(CircleShape)
                                .border(
                                    if (selected) 2.dp else 1.dp,
                                    if (selected) NeonGreen else Color.White.copy(alpha = 0.5f),
                                    CircleShape
                                ),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // Every non-Profile screen in the list must have a non-null icon;
                        // otherwise the !! throws during composition.
                        Icon(
                            imageVector = screen.icon!!,
                            contentDescription = null,
                            modifier = Modifier.size(28.dp)
                        )
                    }
                },
                label = {
                    Text(
                        text = stringResource(screen.titleRes),
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.Medium,
                        fontSize = 11.sp
                    )
                },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = NeonGreen,
                    selectedTextColor = NeonGreen,
                    indicatorColor = Color.Transparent,
                    unselectedIconColor = Color.White.copy(alpha = 0.5f),
                    unselectedTextColor = Color.White.copy(alpha = 0.5f)
                )
            )
        }
    }
}

/**
 * Rail variant used on non-compact widths. Its items, selection rule, haptics and colors are the
 * same as in the bottom bar.
 */
@Composable
fun NeonNavigationRail(
    currentRoute: String?,
    currentUser: com.ixtedor.music.domain.model.auth.User?,
    onNavigate: (Screen) -> Unit
) {
    val items = listOf(
        Screen.Home,
        Screen.Search,
        Screen.Library,
        Screen.Favorites,
        Screen.Profile
    )

    val haptic = LocalHapticFeedback.current

    NavigationRail(
        modifier = Modifier.fillMaxHeight(),
        containerColor = MaterialTheme.colorScheme.background,
        contentColor = Color.White
    ) {
        // Together with the matching spacer after the items, this equal-weight spacer centers the
        // tabs vertically in the full-height rail.
        Spacer(modifier = Modifier.weight(1f))
        items.forEach { screen ->
            val selected = currentRoute == screen.route
            NavigationRailItem(
                selected = selected,
                onClick = { 
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    onNavigate(screen) 
                },
                icon = {
                    if (screen is Screen.Profile) {
                        NeonImage(
                            imageUrl = currentUser?.photoUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .size(28.dp)
                                .clip(CircleShape)
                                .border(
                                    if (selected) 2.dp else 1.dp,
                                    if (selected) NeonGreen else Color.White.copy(alpha = 0.5f),
                                    CircleShape
                                ),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // As in the bottom bar, this requires a non-null icon for every screen
                        // except Profile.
                        Icon(
                            imageVector = screen.icon!!,
                            contentDescription = null,
                            modifier = Modifier.size(28.dp)
                        )
                    }
                },
                label = {
                    Text(
                        text = stringResource(screen.titleRes),
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.Medium,
                        fontSize = 11.sp
                    )
                },
                colors = NavigationRailItemDefaults.colors(
                    selectedIconColor = NeonGreen,
                    selectedTextColor = NeonGreen,
                    indicatorColor = Color.Transparent,
                    unselectedIconColor = Color.White.copy(alpha = 0.5f),
                    unselectedTextColor = Color.White.copy(alpha = 0.5f)
                )
            )
        }
        Spacer(modifier = Modifier.weight(1f))
    }
}

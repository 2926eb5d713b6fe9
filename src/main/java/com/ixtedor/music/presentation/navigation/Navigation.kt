package com.ixtedor.music.presentation.navigation

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.ixtedor.music.presentation.theme.NeonGreen

/**
 * Snackbar style for this graph: dark container, white text and the action label in NeonGreen.
 */
private val neonSnackbar: @Composable (androidx.compose.material3.SnackbarData) -> Unit = { data ->
    Snackbar(
        snackbarData = data,
        shape = RoundedCornerShape(12.dp),
        containerColor = Color(0xFF1E1E1E),
        contentColor = Color.White,
        actionColor = NeonGreen
    )
}

/**
 * Defaults to null, so code that reads this outside MusicNavGraph gets null and must handle it.
 */
val LocalNavController = compositionLocalOf<NavController?> { null }

@Composable
fun MusicNavGraph(
    navController: NavHostController,
    isLoggedIn: Boolean,
    hasSeenWelcome: Boolean,
    onWelcomeComplete: () -> Unit,
    onToggleLanguage: () -> Unit = {},
    snackbarHostState: SnackbarHostState? = null
) {
    // Every destination below can read the controller from LocalNavController instead of taking
    // navigation callbacks.
    CompositionLocalProvider(LocalNavController provides navController) {
        NavHost(
            navController = navController,
            startDestination = when {
                !hasSeenWelcome -> Screen.Splash.route
                isLoggedIn -> Screen.Home.route
                else -> Screen.Login.route
            }

        ) {
            // Splash never navigates by itself; it only reports completion through
            // onWelcomeComplete.
            composable(Screen.Splash.route) {
                SplashScreen(
                    onComplete = onWelcomeComplete
                )
            }

            composable(Screen.Login.route) {
                LoginScreen(
                    onLoginSuccess = {
                        navController.navigate(Screen.Home.route) {
                            // Removing Login from the back stack means Back on Home does not
                            // return to the login form.
                            popUpTo(Screen.Login.route) { inclusive = true }
                        }
                    },
                    onNavigateToRegister = {
                        navController.navigate(Screen.Register.route)
                    },

                    onNavigateToForgotPassword = {
                        navController.navigate(Screen.ForgotPassword.route)
                    }
                )
            }
            composable(Screen.ForgotPassword.route) {
                ForgotPasswordScreen(
                    onBack = { navController.popBackStack() },
                    snackbarHostState = snackbarHostState
                )
            }
            composable(Screen.Register.route) {
                RegisterScreen(
                    onRegisterSuccess = {
                        navController.navigate(Screen.Home.route) {
                            // Register is pushed on top of Login, so popping up to Login
                            // inclusively removes both sign-in screens before Home.
                            popUpTo(Screen.Login.route) { inclusive = true }
                        }
                    },
                    onNavigateBack = {
                        navController.popBackStack()
                    }
                )
            }

            composable(Screen.Home.route) {
                HomeScreen(
                    onNavigateToPlaylist = { playlistId ->
                        navController.navigate(Screen.PlaylistDetail.createRoute(playlistId))
                    },
                    onNavigateToPlayer = { songId, _ -> // W Home zawsze false
                        navController.navigate(Screen.Player.createRoute(songId, false))
                    },
                    onNavigateToProfile = {
                        navController.navigate(Screen.Profile.route)
                    },
                    onNavigateToNotifications = {
                        navController.navigate(Screen.Notifications.route)
                    },
                    onNavigateToAllPlaylists = {
                        navController.navigate(Screen.AllPlaylists.route)
                    },

                    onNavigateToHistory = {
                        navController.navigate(Screen.History.route)
                    },
                    onNavigateToAllRecommended = {
                        navController.navigate(Screen.AllRecommended.route)
                    },
                    onNavigateToAllRecent = {
                        navController.navigate(Screen.AllRecent.route)
                    }
                )
            }

            composable(Screen.Library.route) {
                LibraryScreen(
                    onNavigateToHome = {
                        navController.navigate(Screen.Home.route)
                    },
                    onNavigateToSearch = {
                        navController.navigate(Screen.Search.route)
                    },
                    onNavigateToPlayer = { songId, _ -> // W Library zawsze false
                        navController.navigate(Screen.Player.createRoute(songId, false))
                    }
                )
            }


            composable(Screen.History.route) {
                HistoryScreen(
                    onBackClick = { navController.popBackStack() },
                    onNavigateToPlayer = { songId, _ ->
                        navController.navigate(Screen.Player.createRoute(songId, false))
                    },
                    onNavigateToPlaylist = { playlistId ->
                        navController.navigate(Screen.PlaylistDetail.createRoute(playlistId))
                    },
                    onNavigateToEqualizer = {
                        navController.navigate(Screen.Equalizer.route)
                    }
                )
            }

            // showQueue is an optional query argument with a default of false, so a route like
            // "player/42" with no query part still matches.
            composable(
                route = Screen.Player.route,
                arguments = listOf(
                    navArgument("songId") { type = NavType.StringType },
                    // Mówimy NavControllerowi, żeby szukał parametru showQueue
                    navArgument("showQueue") {
                        type = NavType.BoolType
                        defaultValue = false
                    }
                )
            ) { backStackEntry ->
                val songId = backStackEntry.arguments?.getString("songId") ?: ""

                // Pobieramy wartość argumentu (true/false)
                val showQueue = backStackEntry.arguments?.getBoolean("showQueue") ?: false

                PlayerScreen(
                    songId = songId,
                    showQueue = showQueue,
                    onBack = {
                        navController.popBackStack()
                    },
                    onNavigateToArtist = { artistName ->
                        navController.navigate(Screen.ArtistSongs.createRoute(artistName))
                    }
                )
            }

            composable(
                route = Screen.PlaylistDetail.route,
                arguments = listOf(navArgument("playlistId") { type = NavType.StringType })
            ) { backStackEntry ->
                val playlistId = backStackEntry.arguments?.getString("playlistId") ?: ""
                // A missing playlistId reaches the screen as "", not null.
                PlaylistDetailScreen(
                    playlistId = playlistId,
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToPlayer = { songId, _ ->
                        navController.navigate(Screen.Player.createRoute(songId, false))
                    },
                    onNavigateToEqualizer = {
                        navController.navigate(Screen.Equalizer.route)
                    }
                )
            }
            composable(Screen.AllPlaylists.route) {
                AllPlaylistsScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToPlaylist = { playlistId ->
                        navController.navigate(Screen.PlaylistDetail.createRoute(playlistId))
                    }
                )
            }


            composable(Screen.AllRecommended.route) {
                AllRecommendedScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToPlayer = { songId, _ ->
                        navController.navigate(Screen.Player.createRoute(songId, false))
                    }
                )
            }

            composable(Screen.AllRecent.route) {
                AllRecentScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToPlayer = { songId, _ ->
                        navController.navigate(Screen.Player.createRoute(songId, false))
                    }
                )
            }

            composable(Screen.Favorites.route) {
                FavoritesScreen(
                    onNavigateToPlayer = { songId, _ ->
                        navController.navigate(Screen.Player.createRoute(songId, false))
                    },

                    onNavigateToHome = {
                        navController.navigate(Screen.Home.route)
                    },
                    onNavigateToSearch = {
                        navController.navigate(Screen.Search.route)
                    },
                    onNavigateToLibrary = {
                        navController.navigate(Screen.Library.route)
                    },
                    onNavigateToDebug = {
                        navController.navigate(Screen.Debug.route)
                    }
                )
            }

            composable(Screen.Search.route) {
                SearchScreen(
                    onNavigateToPlayer = { songId, _ ->
                        navController.navigate(Screen.Player.createRoute(songId, false))
                    },
                    onNavigateToProfile = {
                        navController.navigate(Screen.RadioSearch.route)
                    },
                    onNavigateToHome = {
                        navController.navigate(Screen.Home.route) {
                            // Home stays as the root and everything above it is cleared;
                            // launchSingleTop stops a second Home from being pushed when Home is
                            // already on top.
                            popUpTo(Screen.Home.route) { inclusive = false }
                            launchSingleTop = true
                        }
                    },
                    onNavigateToLibrary = {
                        navController.navigate(Screen.Library.route) {
                            // Library goes directly above Home, so Back returns to Home rather
                            // than Search; launchSingleTop stops repeated taps from stacking
                            // copies.
                            popUpTo(Screen.Home.route) { inclusive = false }
                            launchSingleTop = true
                        }
                    },
                    onNavigateToFavorites = {
                        navController.navigate(Screen.Favorites.route) {
                            // Same stack rule as Library: Favorites sits directly above Home with
                            // at most one copy on top.
                            popUpTo(Screen.Home.route) { inclusive = false }
                            launchSingleTop = true
                        }
                    },
                    onNavigateToSearch = {
                        // Jesteśmy już na tym ekranie
                    },
                    onNavigateToDebug = {
                        navController.navigate(Screen.Debug.route)
                    }


                )
            }

            composable(Screen.Notifications.route) {
                PlaceholderScreen(
                    title = "Notifications",
                    onBack = { navController.popBackStack() }
                )
            }

            composable(Screen.Settings.route) {
                SettingsScreen(
                    onBack = { navController.popBackStack() },
                    onLogout = {
                        navController.navigate(Screen.Login.route) {
                            popUpTo(0) { inclusive = true }
                        }
                    },
                    onNavigateToEqualizer = {
                        navController.navigate(Screen.Equalizer.route)
                    },
                    onNavigateToLanguage = {
                        navController.navigate(Screen.LanguageSelection.route)
                    },

                )
            }

            composable(Screen.Profile.route) {
                CardScreen(
                    onBack = { navController.popBackStack() },
                    onNavigateToSettings = {
                        navController.navigate(Screen.Settings.route)
                    },
                    onToggleLanguage = onToggleLanguage,
                    onNavigateToFavorites = {
                        navController.navigate(Screen.Favorites.route)
                    },

                    onNavigateToHistory = {
                        navController.navigate(Screen.History.route)
                    },
                    onNavigateToEqualizer = {
                        navController.navigate(Screen.Equalizer.route)
                    },
                    onNavigateToLanguage = {
                        navController.navigate(Screen.LanguageSelection.route)
                    },

                )
            }

            composable(Screen.Equalizer.route) {
                EqualizerScreen(
                    onBack = { navController.popBackStack() }
                )
            }

            composable(Screen.Debug.route) {
                DebugScreen(
                    onBack = { navController.popBackStack() }
                )
            }

            composable(Screen.LanguageSelection.route) {
                LanguageScreen(
                    onBack = { navController.popBackStack() },
                    snackbarHostState = snackbarHostState ?: remember { SnackbarHostState() }
                )
            }




            composable(
                route = Screen.ArtistSongs.route,
                arguments = listOf(
                    navArgument("artistName") { type = NavType.StringType }
                )
            ) { backStackEntry ->
                val artistName = backStackEntry.arguments?.getString("artistName") ?: ""

                // ArtistSongs is the only caller here that passes its showQueue value on to
                // Player; every other screen forces false.
                ArtistSongsScreen(
                    artistName = artistName,
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToPlayer = { songId, showQueue ->
                        navController.navigate(Screen.Player.createRoute(songId, showQueue))
                    }
                )
            }





            composable(
                route = Screen.RadioSearch.route,
                // Obsługa deep linka radio://station/{stationId}
                deepLinks = listOf(navDeepLink { uriPattern = "radio://station/{stationId}" })
            ) {
            }
        }
    }
}

@Composable
fun PlaceholderScreen(title: String, onBack: (() -> Unit)? = null) {

}

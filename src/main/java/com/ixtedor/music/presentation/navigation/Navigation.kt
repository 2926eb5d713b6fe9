/*
 * Declares the app's whole navigation graph and the callbacks that connect each screen to playback
 * and to other routes. MusicNavGraph takes one PlayerViewModel at graph level and passes it to
 * every screen that plays music, so playback state outlives moves between destinations. It builds
 * shared lambdas from that view model: play only, play and open the player, play all, and play
 * shuffled. Screens get these lambdas instead of calling navigation themselves, and routes with
 * arguments are built through the Screen.createRoute helpers. The start destination is picked once
 * from the welcome and login flags, and the NavController is also exposed to descendants through a
 * composition local.
 */
package com.ixtedor.music.presentation.navigation

import android.app.Activity
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.artist.ArtistDetailScreen
import com.ixtedor.music.presentation.auth.ForgotPasswordScreen
import com.ixtedor.music.presentation.auth.LoginScreen
import com.ixtedor.music.presentation.auth.RegisterScreen
import com.ixtedor.music.presentation.debug.DebugScreen
import com.ixtedor.music.presentation.equalizer.EqualizerScreen
import com.ixtedor.music.presentation.history.HistoryScreen
import com.ixtedor.music.presentation.home.AllPlaylistsScreen
import com.ixtedor.music.presentation.home.AllRecentScreen
import com.ixtedor.music.presentation.home.AllRecommendedScreen
import com.ixtedor.music.presentation.home.HomeScreen
import com.ixtedor.music.presentation.library.LibraryScreen
import com.ixtedor.music.presentation.notifications.NotificationsScreen
import com.ixtedor.music.presentation.onboarding.LanguageSelectionScreen
import com.ixtedor.music.presentation.player.PlayerScreen
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.presentation.playlist.PlaylistDetailScreen
import com.ixtedor.music.presentation.profile.ProfileScreen
import com.ixtedor.music.presentation.radio.RadioSearchScreen
import com.ixtedor.music.presentation.search.SearchScreen
import com.ixtedor.music.presentation.settings.SettingsScreen
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.util.LocaleHelper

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
 * Holds null unless a CompositionLocalProvider supplies a value, so code outside MusicNavGraph's
 * provider reads null and must handle that case.
 */
val LocalNavController = compositionLocalOf<NavController?> { null }

@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun MusicNavGraph(
    navController: NavHostController,
    isLoggedIn: Boolean,
    hasSeenWelcome: Boolean,
    onWelcomeComplete: () -> Unit,
    onToggleLanguage: () -> Unit = {},
    snackbarHostState: SnackbarHostState? = null
) {
    // This runs outside NavHost, so the view model comes from the owner around the graph rather
    // than from a back stack entry. Every destination below gets this same instance, so the
    // current song and queue carry over when the user moves between screens.
    val playerViewModel: PlayerViewModel = hiltViewModel()
    // The returned handler is called with the tapped song and its surrounding list. Some screens
    // get it alone as onPlayFrom, which starts playback without leaving the screen.
    val playSong = SongSelectHandler(playerViewModel)
    // Starts playback first, then pushes the player with the queue hidden. For example, a song
    // with id "42" opens "player/42?showQueue=false".
    val playAndOpen = { song: Song, songs: List<Song> ->
        playSong(song, songs)
        navController.navigate(Screen.Player.createRoute(song.id, false))
    }
    val playAll = { songs: List<Song> -> playerViewModel.playTrackList(songs, 0) }
    // The shuffled order is a new list, so the caller's list is untouched. Index 0 of the shuffled
    // list is played, which makes the first track a random pick from the input.
    val playShuffled = { songs: List<Song> -> playerViewModel.playTrackList(songs.shuffled(), 0) }
    // Makes the same controller reachable through LocalNavController for composables inside
    // NavHost that are not given it as a parameter.
    CompositionLocalProvider(LocalNavController provides navController) {
        NavHost(
            navController = navController,
            startDestination = when {
                !hasSeenWelcome -> Screen.Splash.route
                isLoggedIn -> Screen.Home.route
                else -> Screen.Login.route
            }

        ) {
            // Picking a language here only reports completion to the caller and does not navigate.
            // The welcome flag that the caller keeps decides where the graph starts.
            composable(Screen.Splash.route) {
                LanguageSelectionScreen(
                    onLanguageSelected = { onWelcomeComplete() }
                )
            }

            // Guest entry pushes Home and leaves Login on the stack, so Back returns to it. A
            // successful sign-in removes Login instead.
            composable(Screen.Login.route) {
                LoginScreen(
                    onContinueGuest = { navController.navigate(Screen.Home.route) },
                    onNavigateBack = { navController.popBackStack() },
                    onSignInSuccess = {
                        navController.navigate(Screen.Home.route) {
                            // Inclusive popping removes Login itself together with anything above
                            // it, so Back from Home cannot reopen the sign-in form.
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
                    onNavigateBack = { navController.popBackStack() }
                )
            }
            composable(Screen.Register.route) {
                RegisterScreen(
                    onRegisterSuccess = {
                        navController.navigate(Screen.Home.route) {
                            // Register sits above Login, so popping up to Login inclusive clears
                            // both before Home is pushed.
                            popUpTo(Screen.Login.route) { inclusive = true }
                        }
                    },
                    onNavigateBack = {
                        navController.popBackStack()
                    }
                )
            }

            // The cast requires the composition's context to be an Activity, because
            // calculateWindowSizeClass needs one to measure the window.
            composable(Screen.Home.route) {
                HomeScreen(
                    windowSizeClass = calculateWindowSizeClass(LocalContext.current as Activity),
                    playerViewModel = playerViewModel,
                    onPlaylistClick = { playlistId ->
                        navController.navigate(Screen.PlaylistDetail.createRoute(playlistId))
                    },
                    onPlaySong = playAndOpen, // W Home zawsze false
                    onArtistClick = { navController.navigate(Screen.ArtistSongs.createRoute(it)) },
                    onNavigateToSearch = { navController.navigate(Screen.Search.route) },
                    onShowAllRadios = { navController.navigate(Screen.RadioSearch.route) },
                    onShowAllPlaylists = {
                        navController.navigate(Screen.AllPlaylists.route)
                    },
                    onShowAllRecommended = {
                        navController.navigate(Screen.AllRecommended.route)
                    },
                    onShowAllRecent = {
                        navController.navigate(Screen.AllRecent.route)
                    }
                )
            }

            // Library, Favorites, Recommended, Recent and the artist screen all open the player
            // with the same playAndOpen lambda that Home uses.
            composable(Screen.Library.route) {
                LibraryScreen(
                    playerViewModel = playerViewModel,
                    onNavigateToSearch = {
                        navController.navigate(Screen.Search.route)
                    },
                    onSongClick = playAndOpen // W Library zawsze false
                )
            }


            // Only the song id leaves this screen. No play handler is called, so PlayerScreen
            // receives the id and the current queue is not replaced here.
            composable(Screen.History.route) {
                HistoryScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onPlaySong = { songId ->
                        navController.navigate(Screen.Player.createRoute(songId, false))
                    }
                )
            }

            // The route pattern has songId as a path segment and showQueue as a query parameter,
            // and both are declared here so Navigation parses them into the entry's arguments.
            composable(
                route = Screen.Player.route,
                arguments = listOf(
                    navArgument("songId") { type = NavType.StringType },
                    // Mówimy NavControllerowi, żeby szukał parametru showQueue
                    navArgument("showQueue") {
                        // A query argument needs a default, so a route with the query left out,
                        // such as "player/42", still matches and yields showQueue=false.
                        type = NavType.BoolType
                        defaultValue = false
                    }
                )
            ) { backStackEntry ->
                val songId = backStackEntry.arguments?.getString("songId") ?: ""

                // Pobieramy wartość argumentu (true/false)
                val showQueue = backStackEntry.arguments?.getBoolean("showQueue") ?: false

                // Up next pushes a second Player entry with the same songId and showQueue=true on
                // top of this one. Back from the queue view returns to the player without the
                // queue.
                PlayerScreen(
                    viewModel = playerViewModel,
                    songId = songId,
                    showQueue = showQueue,
                    onNavigateBack = {
                        navController.popBackStack()
                    },
                    onNavigateToUpNext = {
                        navController.navigate(Screen.Player.createRoute(songId, true))
                    }
                )
            }

            // The player button builds its route from the view model's current song, not from a
            // tapped item, and falls back to an empty id when nothing is playing. onPlayFrom uses
            // playSong, so choosing a track here keeps the user on the playlist.
            composable(
                route = Screen.PlaylistDetail.route,
                arguments = listOf(navArgument("playlistId") { type = NavType.StringType })
            ) { backStackEntry ->
                PlaylistDetailScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToPlayer = {
                        navController.navigate(Screen.Player.createRoute(playerViewModel.currentSong.value?.id.orEmpty(), false))
                    },
                    onPlayList = playAll,
                    onPlayShuffled = playShuffled,
                    onPlayFrom = playSong,
                    onOpenEqualizer = {
                        navController.navigate(Screen.Equalizer.route)
                    },
                    playerViewModel = playerViewModel
                )
            }
            // Both this list and Home open a playlist through the same PlaylistDetail.createRoute
            // path.
            composable(Screen.AllPlaylists.route) {
                AllPlaylistsScreen(
                    onBackClick = { navController.popBackStack() },
                    onPlaylistClick = { playlistId ->
                        navController.navigate(Screen.PlaylistDetail.createRoute(playlistId))
                    }
                )
            }


            // AllRecommended and AllRecent are wired the same way: playAndOpen for a single song,
            // playAll and playShuffled for the whole list, and an equalizer shortcut.
            composable(Screen.AllRecommended.route) {
                AllRecommendedScreen(
                    onBackClick = { navController.popBackStack() },
                    onSongClick = playAndOpen,
                    onPlayAllClick = playAll,
                    onShuffleClick = playShuffled,
                    onEqualizerClick = { navController.navigate(Screen.Equalizer.route) },
                    playerViewModel = playerViewModel
                )
            }

            composable(Screen.AllRecent.route) {
                AllRecentScreen(
                    onBackClick = { navController.popBackStack() },
                    onSongClick = playAndOpen,
                    onPlayAllClick = playAll,
                    onShuffleClick = playShuffled,
                    onEqualizerClick = { navController.navigate(Screen.Equalizer.route) },
                    playerViewModel = playerViewModel
                )
            }

            // The Favorites destination reuses LibraryScreen and only adds the favorites filter
            // flag.
            composable(Screen.Favorites.route) {
                LibraryScreen(
                    playerViewModel = playerViewModel,
                    showFavoritesOnly = true,
                    onSongClick = playAndOpen,
                    onNavigateToSearch = {
                        navController.navigate(Screen.Search.route)
                    }
                )
            }

            // Search gets only the shared view model and no navigation callbacks.
            composable(Screen.Search.route) {
                SearchScreen(playerViewModel = playerViewModel)
            }

            composable(Screen.Notifications.route) {
                NotificationsScreen(
                    onBackClick = { navController.popBackStack() }
                )
            }

            // Logout navigates to Login with a popUpTo option, while Debug is reached only from
            // here by a plain push.
            composable(Screen.Settings.route) {
                SettingsScreen(
                    onBackClick = { navController.popBackStack() },
                    onLogout = {
                        navController.navigate(Screen.Login.route) {
                            popUpTo(0) { inclusive = true }
                        }
                    },
                    onDebugClick = {
                        navController.navigate(Screen.Debug.route)
                    }
                )
            }

            // Unlike logout in Settings, reaching Login from Profile is a plain push, so the
            // profile stays underneath.
            composable(Screen.Profile.route) {
                ProfileScreen(
                    onNavigateToSettings = {
                        navController.navigate(Screen.Settings.route)
                    },
                    onNavigateToNotifications = {
                        navController.navigate(Screen.Notifications.route)
                    },
                    onNavigateToHistory = {
                        navController.navigate(Screen.History.route)
                    },
                    onNavigateToLogin = {
                        navController.navigate(Screen.Login.route)
                    }
                )
            }

            // Equalizer is reached from playlist, list and artist screens, and returns by popping.
            composable(Screen.Equalizer.route) {
                EqualizerScreen(
                    onNavigateBack = { navController.popBackStack() }
                )
            }

            composable(Screen.Debug.route) {
                DebugScreen(
                    onNavigateBack = { navController.popBackStack() }
                )
            }

            // This destination uses the same screen as Splash but gives it a different callback.
            // It applies the locale with the captured context and then pops back, rather than
            // completing the welcome step.
            composable(Screen.LanguageSelection.route) {
                val context = LocalContext.current
                LanguageSelectionScreen(
                    onLanguageSelected = { LocaleHelper.setLocale(context, it); navController.popBackStack() }
                )
            }




            // The artistName argument arrives already encoded by ArtistSongs.createRoute, so names
            // with spaces or slashes still match this single path segment.
            composable(
                route = Screen.ArtistSongs.route,
                arguments = listOf(
                    navArgument("artistName") { type = NavType.StringType }
                )
            ) { backStackEntry ->
                ArtistDetailScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onPlayAll = playAll,
                    onShufflePlay = playShuffled,
                    onPlaySong = playAndOpen,
                    onNavigateToEqualizer = { navController.navigate(Screen.Equalizer.route) },
                    playerViewModel = playerViewModel
                )
            }





            // The station deep link opens this same search destination. Station selection goes to
            // a handler built from the shared view model and the controller.
            composable(
                route = Screen.RadioSearch.route,
                // Obsługa deep linka radio://station/{stationId}
                deepLinks = listOf(navDeepLink { uriPattern = "radio://station/{stationId}" })
            ) {
                RadioSearchScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onStationSelected = RadioStationSelectHandler(playerViewModel, navController)
                )
            }
        }
    }
}

@Composable
fun PlaceholderScreen(title: String, onBack: (() -> Unit)? = null) {

}

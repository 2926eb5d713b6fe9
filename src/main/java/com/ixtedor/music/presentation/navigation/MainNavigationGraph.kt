/*
 * Builds the route table that MainNavigation hands to its NavHost. Each entry constructs a
 * destination object from the shared dependencies and then calls it with the AnimatedContentScope
 * as this and the NavBackStackEntry as it. Every destination that receives a PlayerViewModel gets
 * the one instance MainNavigation obtained, so playback state is shared across screens. Routes
 * with arguments declare them by name: playlistId, artistName and songId are strings, and
 * showQueue uses BoolArgumentBuilder. Player route strings built by NavigateToPlayerCollector
 * resolve to the final entry here.
 */
package com.ixtedor.music.presentation.navigation

import android.content.Context
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.ixtedor.music.data.preferences.OnboardingPreferences
import com.ixtedor.music.presentation.player.PlayerViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The destinations of [MainNavigation], each drawn by its destination class with the routes of
 * [Screen]. A route is added here together with its screen.
 */
internal fun mainNavigationGraph(
    coroutineScope: CoroutineScope,
    context: Context,
    onboardingPreferences: OnboardingPreferences,
    navController: NavHostController,
    windowSizeClass: WindowSizeClass,
    playerViewModel: PlayerViewModel
): NavGraphBuilder.() -> Unit = {
    composable(Screen.LanguageSelection.route) {
        // The coroutine scope passed here is the one remembered in MainNavigation's Scaffold
        // content, so work launched through it follows that scope's lifetime rather than this
        // entry's.
        LanguageSelectionRoute(coroutineScope, context, onboardingPreferences, navController)(this, it)
    }
    composable(Screen.Login.route) { LoginDestination(navController, coroutineScope, onboardingPreferences)(this, it) }
    composable(Screen.Register.route) { RegisterContent(navController)(this, it) }
    composable(Screen.ForgotPassword.route) { ForgotPasswordContent(navController)(this, it) }
    composable(Screen.Home.route) { HomeDestinationContent(windowSizeClass, playerViewModel, navController)(this, it) }
    composable(Screen.Library.route) { LibraryRoute(playerViewModel, navController)(this, it) }
    composable(Screen.Favorites.route) { FavoritesRoute(playerViewModel, navController)(this, it) }
    composable(Screen.Profile.route) { ProfileDestination(navController)(this, it) }
    composable(Screen.Search.route) { SearchRoute(playerViewModel)(this, it) }
    composable(Screen.PlaylistDetail.route, listOf(navArgument("playlistId", StringNavArgument))) {
        // playlistId uses the same StringNavArgument builder as artistName and songId, so all
        // string arguments here share one configuration.
        PlaylistDestination(playerViewModel, navController)(this, it)
    }
    composable(Screen.AllPlaylists.route) { AllPlaylistsRoute(navController) }
    composable(Screen.AllRecent.route) { AllRecentRoute(playerViewModel, navController) }
    composable(Screen.AllRecommended.route) { RecommendedRoute(playerViewModel, navController) }
    composable(Screen.ArtistSongs.route, listOf(navArgument("artistName", StringNavArgument))) {
        // The constructor order is navController first and then playerViewModel, the reverse of
        // PlaylistDestination, so keep it in line with each class.
        ArtistDetailContent(navController, playerViewModel)(this, it)
    }
    composable(Screen.Settings.route) { SettingsDestinationContent(navController)(this, it) }
    composable(Screen.Equalizer.route) { EqualizerRoute(navController)(this, it) }
    composable(Screen.History.route) { HistoryDestination(navController, playerViewModel)(this, it) }
    composable(Screen.Notifications.route) { NotificationsDestinationContent(navController)(this, it) }
    composable(Screen.Debug.route) { DebugContent(navController)(this, it) }
    composable(Screen.RadioSearch.route) { RadioSearchRoute(navController, playerViewModel)(this, it) }
    composable(
        Screen.Player.route,
        arguments = listOf(navArgument("songId", StringNavArgument), navArgument("showQueue", BoolArgumentBuilder))
    ) { PlayerDestination(playerViewModel, navController)(this, it) }
}

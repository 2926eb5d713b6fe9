/*
 * Lists every navigation destination as a sealed hierarchy, each pairing a route string with a
 * title string resource and an optional icon. The graph registers a composable for each route.
 * Destinations with arguments keep a template route with placeholders plus a createRoute builder
 * that fills them, and callers navigate through those builders so the built string matches the
 * template.
 */
package com.ixtedor.music.presentation.navigation

import android.net.Uri
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.vector.ImageVector
import com.ixtedor.music.R

/**
 * The icon is set only on Home, Search, Library, Profile and Favorites. Every other destination
 * passes null.
 */
sealed class Screen(
    val route: String,
    @androidx.annotation.StringRes val titleRes: Int,
    val icon: ImageVector?
) {
    object Splash : Screen(
        route = "splash",
        titleRes = R.string.app_name,
        icon = null
    )

    object Login : Screen(
        route = "login",
        titleRes = R.string.login,
        icon = null
    )

    object Register : Screen(
        route = "register",
        titleRes = R.string.register,
        icon = null
    )

    data object Home : Screen(
        route = "home",
        titleRes = R.string.nav_home,
        icon = Icons.Default.Home
    )

    data object Search : Screen(
        route = "search",
        titleRes = R.string.search,
        icon = Icons.Default.Search
    )

    data object Library : Screen(
        route = "library",
        titleRes = R.string.nav_library,
        icon = Icons.Default.LibraryMusic
    )

    data object Profile : Screen(
        route = "profile",
        titleRes = R.string.nav_profile,
        icon = Icons.Default.Person
    )

    object History : Screen(
        route = "history",
        titleRes = R.string.listening_history,
        icon = null
    )

    data object Favorites : Screen(
        route = "favorites",
        titleRes = R.string.nav_favorites,
        icon = Icons.Default.Favorite
    )

    object RadioSearch : Screen(
        route = "radio_search",
        titleRes = R.string.discover_radio,
        icon = null
    )

    /**
     * The placeholder in braces is a required path argument. The part after "?" is an optional
     * query argument that the graph defaults to false.
     */
    data object Player : Screen(
        route = "player/{songId}?showQueue={showQueue}",
        titleRes = R.string.now_playing,
        icon = null
    ) {
        /**
         * For example, ("42", true) gives "player/42?showQueue=true". songId is inserted as given,
         * without encoding, so it has to be safe as a single path segment.
         */
        fun createRoute(songId: String, showQueue: Boolean = false): String {
            return "player/$songId?showQueue=$showQueue"
        }
    }

    data object AllPlaylists : Screen(
        route = "all_playlists",
        titleRes = R.string.your_playlists,
        icon = null
    )

    object Equalizer : Screen(
        route = "equalizer",
        titleRes = R.string.equalizer,
        icon = null
    )

    data object AllRecommended : Screen(
        route = "all_recommended",
        titleRes = R.string.you_might_like,
        icon = null
    )

    data object AllRecent : Screen(
        route = "all_recent",
        titleRes = R.string.recent,
        icon = null
    )

    /**
     * This destination reuses the login title resource.
     */
    object ForgotPassword : Screen(
        route = "forgot_password",
        titleRes = R.string.login,
        icon = null
    )

    /**
     * The Splash destination shows the same language picker. This route is the one reached later,
     * and it pops back after applying the locale.
     */
    object LanguageSelection : Screen(
        route = "language_selection",
        titleRes = R.string.language,
        icon = null
    )
    data object Settings : Screen(
        route = "settings",
        titleRes = R.string.settings,
        icon = null
    )
    data object Notifications : Screen(
        route = "notifications",
        titleRes = R.string.notifications,
        icon = null
    )

    data object ArtistSongs : Screen(
        // Używamy {artistName} jako zmiennej w URL
        route = "artist/{artistName}",
        titleRes = R.string.artists,
        icon = null
    ) {
        // Funkcja pomocnicza, żeby łatwo stworzyć link
        fun createRoute(artistName: String): String {
            // Kodujemy nazwę, żeby spacje/znaki specjalne nie zepsuły linku
            val encodedName = Uri.encode(artistName)
            // For example, "A/B C" becomes "artist/A%2FB%20C", so the slash stays inside the single
            // {artistName} segment; Navigation decodes the %XX escapes back to the exact name.
            return "artist/$encodedName"
        }
    }

    data object PlaylistDetail : Screen(
        route = "playlist/{playlistId}",
        titleRes = R.string.playlist_detail,
        icon = null
    ) {
        /**
         * The id is inserted without encoding. For example, "p1" becomes "playlist/p1", which
         * fills {playlistId}.
         */
        fun createRoute(playlistId: String) = "playlist/$playlistId"
    }
    object Debug : Screen(
        route = "debug",
        titleRes = R.string.debug_info,
        icon = null
    )

}

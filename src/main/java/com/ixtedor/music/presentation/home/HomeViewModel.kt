/*
 * Home screen state holder: it turns repository and use-case flows into StateFlows for the
 * library, radio stations, favorite stations and the single active download, and turns taps into
 * coroutines launched in viewModelScope. Radio loading runs once from init and on retry, and goes
 * through a chain of fallbacks that writes the station list, the loading flag and the error flag.
 * A separate watcher raises the cloud-restore prompt for premium users with an empty library, and
 * performRestoreFromPrompt clears it. One-off messages go out as string resource ids on a
 * SharedFlow, and failures become UiError values that stay until clearError.
 */
package com.ixtedor.music.presentation.home

import android.app.Application
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtedor.music.R
import com.ixtedor.music.data.download.DownloadManager
import com.ixtedor.music.data.repository.sync.CloudSyncRepository
import com.ixtedor.music.data.session.UserSessionManager
import com.ixtedor.music.domain.model.Artist
import com.ixtedor.music.domain.model.DownloadState
import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.model.RadioStation
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.DownloadRepository
import com.ixtedor.music.domain.repository.MusicRepository
import com.ixtedor.music.domain.repository.PermissionRepository
import com.ixtedor.music.domain.repository.RadioRepository
import com.ixtedor.music.domain.usecase.DownloadPlaylistUseCase
import com.ixtedor.music.domain.usecase.DownloadSongUseCase
import com.ixtedor.music.domain.usecase.ObserveActiveDownloadsUseCase
import com.ixtedor.music.presentation.components.DownloadInfo
import com.ixtedor.music.util.NetworkErrorHandler
import com.ixtedor.music.util.UiError
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val application: Application,
    private val musicRepository: MusicRepository,
    private val downloadSongUseCase: DownloadSongUseCase,
    private val downloadPlaylistUseCase: DownloadPlaylistUseCase,
    private val observeActiveDownloadsUseCase: ObserveActiveDownloadsUseCase,
    private val permissionRepository: PermissionRepository,
    private val downloadManager: DownloadManager,
    private val radioRepository: RadioRepository,
    private val userSessionManager: UserSessionManager,
    private val cloudSyncRepository: CloudSyncRepository,
    private val downloadRepository: DownloadRepository
) : ViewModel() {

    /**
     * Five placeholder stations with ids loading_0 to loading_4 fill the list before any fetch
     * finishes. No path clears them except a successful fetch that returns stations, so they stay
     * on screen if every request fails.
     */
    private val _radioStations = MutableStateFlow<List<RadioStation>>(
        List(5) { index ->
            RadioStation(
                id = "loading_$index",
                name = "Loading...",
                streamUrl = "",
                logoUrl = "",
                tags = listOf("Radio"),
                countryCode = ""
            )
        }
    )
    val radioStations: StateFlow<List<RadioStation>> = _radioStations.asStateFlow()

    private val _radioLoading = MutableStateFlow(false)
    val radioLoading: StateFlow<Boolean> = _radioLoading.asStateFlow()

    private val _radioError = MutableStateFlow<String?>(null)
    val radioError: StateFlow<String?> = _radioError.asStateFlow()

    /**
     * Only the ids are kept, so the UI can test membership in a set. WhileSubscribed(5000) keeps
     * the upstream running for five seconds after the last collector leaves, which covers a
     * configuration change without a new query.
     */
    val favoriteRadioIds: StateFlow<Set<String>> = radioRepository.getFavoriteStations()
        .map { list -> list.map { it.id }.toSet() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptySet())

    private val _showRestorePrompt = MutableStateFlow(false)
    val showRestorePrompt: StateFlow<Boolean> = _showRestorePrompt.asStateFlow()

    /**
     * Initializers and init blocks run in textual order, and viewModelScope starts on
     * Main.immediate. Anything these coroutines read before their first suspension must be
     * declared above this block, or it is still uninitialized.
     */
    init {
        fetchRadioStations()
        observeCloudBackupRequirement()

        // Repair artist data
        viewModelScope.launch {
            // This runs once per view model instance and is not awaited, so it overlaps the radio
            // fetch and the backup check.
            musicRepository.repairArtistThumbnails()
        }
    }

    val playlists: StateFlow<List<Playlist>> = musicRepository.getAllPlaylists()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val recentSongs: StateFlow<List<Song>> = musicRepository.getRecentlyPlayedSongs(20)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * combine re-emits when either source emits. With fewer than five most-played songs, for
     * example three, it shows 20 random library songs, and it reshuffles on every emission, so the
     * list can reorder whenever the library changes.
     */
    val recommendedSongs: StateFlow<List<Song>> = musicRepository.getMostPlayedSongs(20)
        .combine(musicRepository.getAllSongs()) { mostPlayed, allSongs ->
            if (mostPlayed.size < 5) {
                // Not enough play history to generate useful recommendations; show
                // a random selection of the library.
                allSongs.shuffled().take(20)
            } else {
                mostPlayed
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val artists: StateFlow<List<Artist>> = musicRepository.getArtists()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Only the first active download is shown, and the list order comes from the use case. With no
     * active downloads the value is null, which hides the download UI.
     */
    val downloadState: StateFlow<DownloadInfo?> = observeActiveDownloadsUseCase()
        .map { downloads ->
            val d = downloads.firstOrNull()
            if (d != null) {
                val state = d.state
                // As an expression over a sealed hierarchy, this when has to be exhaustive. A new
                // DownloadState subtype will not compile until it gets a branch here.
                val status = when (state) {
                    is DownloadState.Idle -> application.getString(com.ixtedor.music.R.string.download_status_idle)
                    is DownloadState.Queued -> application.getString(com.ixtedor.music.R.string.download_status_queued)
                    is DownloadState.Downloading -> "" // Progress is enough
                    is DownloadState.Processing -> application.getString(com.ixtedor.music.R.string.download_status_processing, state.step)
                    is DownloadState.Paused -> application.getString(com.ixtedor.music.R.string.download_status_paused)
                    is DownloadState.Completed -> ""
                    is DownloadState.Failed -> ""
                    is DownloadState.Cancelled -> application.getString(com.ixtedor.music.R.string.download_status_cancelled)
                }

                // Only Downloading reports real progress. A Paused or Cancelled download shows 0
                // even if it was at 40%, and Completed is pinned to 1.
                val progress = when (state) {
                    is DownloadState.Downloading -> state.progress
                    is DownloadState.Completed -> 1f
                    else -> 0f
                }

                DownloadInfo(
                    url = d.url,
                    title = status,
                    progress = progress,
                    isError = state is DownloadState.Failed
                )
            } else {
                null
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * This collects the use case a second time, apart from downloadState. It is true while any
     * download is active, not only the first one.
     */
    val isInputDisabled: StateFlow<Boolean> = observeActiveDownloadsUseCase()
        .map { it.isNotEmpty() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    private val _error = MutableStateFlow<UiError?>(null)
    val error: StateFlow<UiError?> = _error.asStateFlow()

    /**
     * A MutableSharedFlow with no replay or buffer: emit suspends until every current subscriber
     * has taken the value, and a value emitted with no subscribers is lost.
     */
    private val _userMessage = MutableSharedFlow<Int>()
    val userMessage: SharedFlow<Int> = _userMessage.asSharedFlow()

    private val _showPremiumAd = MutableStateFlow(false)
    val showPremiumAd: StateFlow<Boolean> = _showPremiumAd.asStateFlow()

    /**
     * It runs again on every change to the user or the premium flag and bails out unless a user is
     * signed in and premium. It only ever sets the prompt to true, so a later emission can raise
     * the prompt again after the user dismissed it.
     */
    private fun observeCloudBackupRequirement() {
        viewModelScope.launch {
            combine(
                userSessionManager.currentUser,
                userSessionManager.isPremium
            ) { user, isPremium -> user to isPremium }
                .collect { (user, isPremium) ->
                    if (user == null || !isPremium) return@collect

                    // first() takes a single snapshot of the count. Songs added later do not
                    // re-run the check until the user or premium flow emits again.
                    val songCount = musicRepository.getSongCount().first()
                    if (songCount == 0) {
                        try {
                            // A network or server error here is only logged. The prompt then
                            // simply does not appear.
                            val hasBackup = cloudSyncRepository.hasCloudBackup(user.id)
                            if (hasBackup) {
                                _showRestorePrompt.value = true
                            }
                        } catch (e: Exception) {
                            Log.e("HomeViewModel", "Error checking backup", e)
                        }
                    }
                }
        }
    }

    fun dismissRestorePrompt() {
        _showRestorePrompt.value = false
    }

    /**
     * The prompt is hidden before the user check. With no signed-in user it stays hidden and
     * nothing else happens.
     */
    fun performRestoreFromPrompt() {
        _showRestorePrompt.value = false
        val userId = userSessionManager.currentUser.value?.id ?: return
        viewModelScope.launch {
            try {
                val downloads = cloudSyncRepository.performFullRestore(userId)
                // A restore that yields nothing to download gives no message. A failure is logged
                // and shows the prompt again.
                if (downloads.isNotEmpty()) {
                    // The downloads are queued before the message is sent, so the toast appears
                    // only once the queue has them.
                    downloadManager.enqueue(downloads)
                    _userMessage.emit(R.string.restore_started)
                }
            } catch (e: Exception) {
                Log.e("HomeViewModel", "Restore failed", e)
                // The prompt comes back, so the user sees the restore did not start and can retry
                _showRestorePrompt.value = true
            }
        }
    }

    /**
     * It picks a source by locale: for example, en-US gives "US" and country stations, while a
     * blank country gives top stations. An empty success falls back to top stations, and there its
     * failure sets the error from the fallback. A failed first request sets its error and then
     * tries top stations, and that error stays only if the fallback also fails. Loading goes back
     * to false on every path.
     */
    private fun fetchRadioStations() {
        viewModelScope.launch {
            try {
                _radioLoading.value = true
                _radioError.value = null

                // Get country from locale (e.g., "US" from "en-US")
                val countryCode = java.util.Locale.getDefault().country
                Log.d("HomeViewModel", "Fetching radios for country: $countryCode")

                // Try to fetch stations for current country code
                // If empty (e.g. "" returned for global), it will fetch globally
                val result = if (countryCode.isNotBlank()) {
                    radioRepository.getStationsByCountry(countryCode)
                } else {
                    Log.d("HomeViewModel", "No country code, fetching top stations")
                    radioRepository.getTopStations()
                }

                // onSuccess and onFailure are inline, which lets these lambdas call suspending
                // repository methods directly.
                result.onSuccess { stations ->
                    Log.d("HomeViewModel", "getStationsByCountry($countryCode) result: ${stations.size} stations")

                    // If no stations found for the specific country, try fallback to popular/global
                    if (stations.isEmpty()) {
                        Log.i("HomeViewModel", "No stations found for $countryCode, trying global fallback")
                        // Explicitly fetch global top stations as fallback
                        radioRepository.getTopStations()
                            .onSuccess { fallbackStations ->
                                Log.d("HomeViewModel", "Fallback successful: ${fallbackStations.size} stations")
                                _radioStations.value = fallbackStations
                                _radioError.value = null
                            }
                            .onFailure { e ->
                                Log.e("HomeViewModel", "Fallback failed", e)
                                _radioError.value = e.message ?: "Unknown error"
                            }
                            .also { /* Update loading state after fallback */ _radioLoading.value = false }
                    } else {
                        _radioStations.value = stations
                        _radioLoading.value = false
                    }

                }.onFailure { e ->
                    Log.e("HomeViewModel", "Error fetching radios for $countryCode", e)
                    // The error is set before the fallback runs. A successful fallback clears it
                    // again, so the UI can briefly see the error and then the stations.
                    _radioError.value = e.message ?: "Unknown error loading radios"

                    // Also try the global fallback on failure
                    Log.i("HomeViewModel", "Retrying with global top stations (failure fallback)")
                    radioRepository.getTopStations()
                        .onSuccess { fallbackStations ->
                            Log.d("HomeViewModel", "Fallback successful: ${fallbackStations.size} stations")
                            _radioStations.value = fallbackStations
                            _radioError.value = null
                        }
                        .onFailure { e2 ->
                            Log.e("HomeViewModel", "Global fallback also failed", e2)
                        }
                        .also { _radioLoading.value = false }
                }

            } catch (e: Exception) {
                Log.e("HomeViewModel", "Exception fetching radio", e)
                _radioError.value = e.message ?: "Unexpected error"
                // This catch handles exceptions thrown outside the Result values, such as from a
                // repository call or the locale lookup, and it resets loading itself.
                _radioLoading.value = false
            }
        }
    }

    fun retryRadioLoading() {
        // A new fetch starts, which first resets loading to true and clears the error before
        // asking for stations again.
        fetchRadioStations()
    }

    fun toggleRadioFavorite(station: RadioStation) {
        viewModelScope.launch {
            radioRepository.toggleFavorite(station)
        }
    }

    /**
     * Fetches the local state based on currently cached location and updates radio stations.
     */
    fun fetchLocalStations() {
        // This runs on IO because the last-known-location lookup and Geocoder.getFromLocation
        // block. Writing the StateFlow value from this thread is fine because StateFlow is
        // thread-safe.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val hasCoarsePermission = androidx.core.content.ContextCompat.checkSelfPermission(
                    application, android.Manifest.permission.ACCESS_COARSE_LOCATION
                ) == android.content.pm.PackageManager.PERMISSION_GRANTED

                // Only coarse permission is checked. getLastKnownLocation throws SecurityException
                // without location permission, and the catch below would take it.
                if (!hasCoarsePermission) {
                    // Without location permission the current stations are kept
                    return@launch
                }

                val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // The network provider's last fix is tried first and the GPS fix second. If
                // neither has a cached fix, nothing changes.
                val location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    ?: locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

                if (location != null) {
                    val geocoder = Geocoder(application, Locale.getDefault())
                    // Both branches call the same blocking overload with a maximum of one result,
                    // so at most one address comes back.
                    val addresses = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    } else {
                        @Suppress("DEPRECATION")
                        geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    }
                    // adminArea is the first-level region of the address, such as a state or
                    // province, and it may be null.
                    val state = addresses?.firstOrNull()?.adminArea

                    if (!state.isNullOrBlank()) {
                        Log.d("HomeViewModel", "Fetched State: $state")
                        // The list is replaced only by a non-empty result. A failure or an empty
                        // list keeps what is shown, and the loading and error flags are never
                        // touched here.
                        radioRepository.getStationsByState(state).onSuccess { stations ->
                            if (stations.isNotEmpty()) {
                                // Update UI seamlessly with local stations
                                _radioStations.value = stations
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("HomeViewModel", "Error fetching local stations", e)
            }
        }
    }

    /**
     * Non-premium users get the ad flag and a limit message, but the request still goes on to the
     * use case either way.
     */
    fun downloadPlaylist(url: String) {
        Log.d("HomeViewModel", "Download playlist requested: $url")
        viewModelScope.launch {
            if (!userSessionManager.isPremium.value) {
                _showPremiumAd.value = true
                _userMessage.emit(R.string.playlist_download_limit_message)
            }
            downloadPlaylistUseCase(url)
                .onSuccess { jobId ->
                    Log.d("HomeViewModel", "Playlist download started: $jobId")
                    _userMessage.emit(R.string.playlist_download_started)
                }
                .onFailure { e ->
                    Log.e("HomeViewModel", "Playlist download failed", e)
                    // Network failures map to the generic network error. Other failures carry the
                    // exception message, or a generic string when that message is null.
                    if (NetworkErrorHandler.isNetworkError(e)) {
                        _error.value = UiError.Network()
                    } else {
                        _error.value = UiError.Download(messageArgs = listOf(e.message ?: application.getString(com.ixtedor.music.R.string.download_failed_generic)))
                    }
                }
        }
    }

    fun downloadSong(url: String) {
        Log.d("HomeViewModel", "Download song requested: $url")
        viewModelScope.launch {
            // Unlike playlists, there is no premium check here, and success is only logged, with
            // no user message.
            downloadSongUseCase(url)
                .onSuccess { 
                    Log.d("HomeViewModel", "Song download started: $it")
                }
                .onFailure { e ->
                    Log.e("HomeViewModel", "Song download failed", e)
                    if (NetworkErrorHandler.isNetworkError(e)) {
                        _error.value = UiError.Network()
                    } else {
                        _error.value = UiError.Download(messageArgs = listOf(e.message ?: application.getString(com.ixtedor.music.R.string.download_failed_generic)))
                    }
                }
        }
    }

    /**
     * It reads the current active list once and cancels its first entry, the same download that
     * downloadState shows.
     */
    fun cancelDownload() {
        viewModelScope.launch {
            // first() waits for the first emission, so the list read is current rather than an
            // initial default, and stops collecting once it has it.
            val current = observeActiveDownloadsUseCase().first().firstOrNull()
            if (current != null) { 
                Log.d("HomeViewModel", "Cancelling download: ${current.id}")
                downloadManager.cancelDownload(current.id)
            } else {
                Log.d("HomeViewModel", "No active download to cancel")
            }
        }
    }



    fun clearError() {
        // This resets the error to null, which is the state the screen starts in.
        _error.value = null
    }

    fun toggleFavorite(song: Song) {
        viewModelScope.launch {
            // The new value comes from the song object passed in. If that object is stale,
            // repeated taps write the same value instead of toggling back and forth.
            musicRepository.toggleFavorite(song.id, !song.isFavorite)
        }
    }

    fun deleteSong(song: Song) {
        viewModelScope.launch {
            musicRepository.deleteSong(song)
        }
    }

    fun addSongToPlaylist(playlist: Playlist, song: Song) {
        viewModelScope.launch {
            musicRepository.addSongToPlaylist(playlist.id, song.id)
            // The confirmation is sent only after the repository call returns normally.
            _userMessage.emit(R.string.song_added_to_playlist)
        }
    }

    fun createPlaylist(name: String, song: Song?) {
        viewModelScope.launch {
            // The song may be null, and it is passed through unchanged. The message is sent after
            // creation returns.
            musicRepository.createPlaylist(name, song)
            _userMessage.emit(R.string.playlist_created)
        }
    }

    fun dismissPremiumAd() {
        _showPremiumAd.value = false
    }

    fun upgradeToPremium() {
        // This only hides the ad. No purchase or session change happens here.
        _showPremiumAd.value = false
    }
}

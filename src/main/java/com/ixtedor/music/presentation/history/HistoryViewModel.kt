/*
 * Backs the history screen with three StateFlows: the selected filter, the list for that filter
 * and aggregate stats, all read through ListeningHistoryDao. setFilter updates the filter flow,
 * and flatMapLatest then drops the previous DAO query and subscribes to the one for the new
 * filter. Both derived flows use WhileSubscribed(5000), so their queries stop five seconds after
 * the last collector leaves and restart when one returns.
 */
package com.ixtedor.music.presentation.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtedor.music.data.local.dao.ListeningHistoryDao
import com.ixtedor.music.data.local.dao.TopArtistStats
import com.ixtedor.music.data.local.dao.TopSongStats
import com.ixtedor.music.data.local.entity.ListeningHistoryEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Date filters of the history list; each range starts at local midnight of its first day and has
 * no upper bound. ALL shows the newest 100 records.
 */
enum class HistoryFilter { TODAY, THIS_WEEK, THIS_MONTH, ALL }

/**
 * These defaults are the initial stats value shown before the first emission.
 */
data class HistoryStats(
    val totalListeningTimeMs: Long = 0,
    val uniqueSongs: Int = 0,
    val topSongs: List<TopSongStats> = emptyList(),
    val topArtists: List<TopArtistStats> = emptyList(),
)

@HiltViewModel
class HistoryViewModel @Inject constructor(
    private val listeningHistoryDao: ListeningHistoryDao
) : ViewModel() {

    /**
     * Starting at ALL makes the first load use getRecentListeningHistory.
     */
    private val _filter = MutableStateFlow(HistoryFilter.ALL)
    val filter: StateFlow<HistoryFilter> = _filter.asStateFlow()

    @OptIn(ExperimentalCoroutinesApi::class)
    val history: StateFlow<List<ListeningHistoryEntity>> = _filter
        .flatMapLatest { filter ->
            val start = filter.startMillis()
            // A null start means ALL; every other filter queries from its computed start onward.
            if (start == null) listeningHistoryDao.getRecentListeningHistory()
            else listeningHistoryDao.getHistoryByDateRange(start, Long.MAX_VALUE)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Over the whole history; recomputed whenever the history table changes.
     */
    val stats: StateFlow<HistoryStats> = listeningHistoryDao.getRecentListeningHistory()
        .map {
            // The emitted list is only a trigger and is ignored; each emission runs four separate
            // DAO reads, and a null total time becomes 0.
            HistoryStats(
                totalListeningTimeMs = listeningHistoryDao.getTotalListeningTime() ?: 0L,
                uniqueSongs = listeningHistoryDao.getTotalUniqueSongs(),
                topSongs = listeningHistoryDao.getTopSongs(),
                topArtists = listeningHistoryDao.getTopArtists(),
            )
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), HistoryStats())

    fun setFilter(filter: HistoryFilter) {
        _filter.value = filter
    }

    fun clearHistory() {
        // The deletion runs in viewModelScope, so it is cancelled if the view model is cleared
        // before it finishes.
        viewModelScope.launch {
            listeningHistoryDao.clearAllHistory()
        }
    }

    /**
     * For example, on a Wednesday the 17th at 15:30, TODAY gives that Wednesday at 00:00:00.000,
     * THIS_MONTH gives the 1st at 00:00, and THIS_WEEK gives midnight of the locale's first
     * weekday in that same week, such as Monday the 15th.
     */
    private fun HistoryFilter.startMillis(): Long? {
        // Calendar.getInstance uses the device's default zone and locale. The start is computed
        // only when the filter flow emits, and StateFlow ignores re-setting the same value, so
        // TODAY's start does not roll over at midnight while the filter stays selected.
        val day = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        when (this) {
            HistoryFilter.TODAY -> Unit
            HistoryFilter.THIS_WEEK -> day.set(Calendar.DAY_OF_WEEK, day.firstDayOfWeek)
            HistoryFilter.THIS_MONTH -> day.set(Calendar.DAY_OF_MONTH, 1)
            HistoryFilter.ALL -> return null
        }
        return day.timeInMillis
    }
}

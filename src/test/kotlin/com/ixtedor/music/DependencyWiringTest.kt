/*
 * Checks the Hilt graph that IxteDorApp builds for the application Robolectric creates. It covers
 * the singleton component, the WorkManager configuration and workers, every ViewModel built
 * through HiltViewModelFactory, and four ViewModels working against their real dependencies. Each
 * test instance sets up a plain ComponentActivity, takes its Hilt activity component, and builds a
 * ViewModelProvider backed by HiltViewModelFactory. viewModelScope work runs on the main looper,
 * which is not advanced here unless asked, so await and idle step it until a StateFlow meets a
 * condition. tearDown finishes the activity, stops StandInServer and clears WorkManager's statics.
 */
package com.ixtedor.music

import android.content.Intent
import android.os.Looper
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.TestListenableWorkerBuilder
import com.ixtedor.music.data.local.dao.ListeningHistoryDao
import com.ixtedor.music.data.preferences.EqualizerPreferences
import com.ixtedor.music.data.local.entity.ListeningHistoryEntity
import com.ixtedor.music.data.local.entity.NotificationType
import com.ixtedor.music.data.preferences.equalizerDataStore
import com.ixtedor.music.domain.audio.EqualizerManager
import com.ixtedor.music.domain.repository.MusicRepository
import com.ixtedor.music.domain.repository.NotificationRepository
import com.ixtedor.music.presentation.auth.AuthViewModel
import com.ixtedor.music.presentation.equalizer.EqualizerViewModel
import com.ixtedor.music.presentation.history.HistoryFilter
import com.ixtedor.music.presentation.history.HistoryViewModel
import com.ixtedor.music.presentation.notifications.NotificationsViewModel
import com.ixtedor.music.standin.StandInServer
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The committed Dagger component as Hilt_IxteDorApp builds it for the application Robolectric
 * creates from the manifest.
 */
@RunWith(AndroidJUnit4::class)
class DependencyWiringTest {
    private val app = ApplicationProvider.getApplicationContext<IxteDorApp>()
    private val server = StandInServer().start().useForApp()
    /**
     * ComponentActivity passes intent extras to each SavedStateHandle through
     * defaultViewModelCreationExtras, so ViewModels that read "playlistId" or "artistName" find
     * values.
     */
    private val activity = Robolectric.buildActivity(
        ComponentActivity::class.java,
        Intent().putExtra("playlistId", "p1").putExtra("artistName", "Artist"),
    ).setup().get()
    /**
     * The cast to ActivityC exposes viewModelKeys and viewModelComponentBuilder, which the factory
     * below needs.
     */
    private val activityComponent = ActivityComponentManager(activity).generatedComponent() as IxteDorApp_HiltComponents.ActivityC
    /**
     * Classes listed in viewModelKeys are built through a fresh ViewModelComponent; any other
     * class falls back to the activity's default factory.
     */
    private val viewModels = ViewModelProvider(
        activity.viewModelStore,
        HiltViewModelFactory(activityComponent.viewModelKeys, activity.defaultViewModelProviderFactory, activityComponent.viewModelComponentBuilder),
        activity.defaultViewModelCreationExtras,
    )

    @After
    fun tearDown() {
        activity.finish()
        server.stop()
        // Also run after each test, so the next test or class starts without a WorkManager
        // instance.
        resetWorkManager()
    }

    companion object {
        /**
         * WorkManager keeps its instance in statics that outlive Robolectric's per-test
         * application; cleared so that each test's IxteDorApp initializes its own through
         * Configuration.Provider.
         */
        @JvmStatic
        @BeforeClass
        fun resetWorkManager() {
            // Static fields, so set(null, null) clears them through reflection; a renamed field
            // makes getDeclaredField throw.
            for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
                WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
            }
        }
    }

    @Test
    fun applicationIsInjectedAndConfiguresWorkManager() {
        val component = app.generatedComponent() as IxteDorApp_HiltComponents.SingletonC
        // The component is created once and returned from then on.
        assertSame(component, app.generatedComponent())
        // Reading the lateinit fields throws unless Hilt_IxteDorApp injected them before onCreate.
        assertSame(app.workerFactory, app.workManagerConfiguration.workerFactory)
        // The same loader on every call shows it comes from the graph as one instance.
        assertSame(app.newImageLoader(), app.newImageLoader())

        val workManager = WorkManager.getInstance(app)
        // The instance WorkManager built uses the app's factory, so initialization went through
        // the app's Configuration.Provider rather than a default configuration.
        assertSame(app.workerFactory, (workManager as WorkManagerImpl).configuration.workerFactory)
        // IxteDorApp.onCreate schedules the daily thumbnail sync through that WorkManager.
        assertEquals(1, workManager.getWorkInfosForUniqueWork("thumbnail_sync").get(5, TimeUnit.SECONDS).size)

        // The three workers of the component's map are built by the app's factory (their
        // constructors take more than Context and WorkerParameters, so no fallback could).
        for (name in listOf("worker.DownloadWorker", "worker.LibrarySyncWorker", "data.worker.ThumbnailDownloadWorker")) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName("com.ixtedor.music.$name") as Class<ListenableWorker>
            // The class is built only through the app's factory; the equality check below fails if
            // another type came back.
            val worker = TestListenableWorkerBuilder.from(app, type).setWorkerFactory(app.workerFactory).build()
            assertEquals(type, worker.javaClass)
        }
    }

    @Test
    fun everyViewModelOfTheGraphIsBuiltThroughHiltsFactory() {
        // The equalizer DataStore outlives this application. EqualizerViewModel's first read would
        // resume on the main looper, which this test never runs, and keep the DataStore's init lock
        // for every later test: that read is done here.
        runBlocking { app.equalizerDataStore.data.first() }
        val viewModelComponent = activityComponent.viewModelComponentBuilder
            .savedStateHandle(SavedStateHandle()).viewModelLifecycle(RetainedLifecycleImpl()).build()
        val map = (viewModelComponent as IxteDorApp_HiltComponents.ViewModelC).hiltViewModelMap
        // The graph holds 12 ViewModels; adding or removing one changes this count.
        assertEquals(12, map.size)
        // Every key the factory offers has a provider in the component's map, and the reverse also
        // holds.
        assertEquals(activityComponent.viewModelKeys, map.keys)

        val musicRepository = (app.generatedComponent() as IxteDorApp_HiltComponents.SingletonC).musicRepository()
        for (name in map.keys) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(name) as Class<ViewModel>
            // Goes through HiltViewModelFactory, since every key is in viewModelKeys.
            val viewModel = viewModels[type]
            assertEquals(type, viewModel.javaClass)
            // Every constructor dependency the ViewModel keeps is set; singletons are the app's.
            val parameterTypes = type.constructors.single().parameterTypes.toSet()
            // Fields whose type matches a parameter of the one constructor are treated as the kept
            // dependencies; single() fails for a class with more than one constructor.
            val dependencies = type.declaredFields.filter { it.type in parameterTypes }
            assertTrue(name, dependencies.isNotEmpty())
            for (field in dependencies) {
                field.isAccessible = true
                val value = field.get(viewModel)
                assertNotNull("$name.${field.name}", value)
                // A MusicRepository field must be the singleton component's own instance.
                if (field.type == MusicRepository::class.java) assertSame(musicRepository, value)
            }
        }
        // The main looper is not run here: PlayerViewModel's controller would bind AudioService.
    }

    @Test
    fun authViewModelSignsInWithTheHuaweiIdAndSignsOut() {
        val auth = viewModels[AuthViewModel::class.java]
        // An ID token: every header reads the same, the subject tells the accounts apart.
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        // Header and payload are base64url with no padding and no line wraps; the payload's
        // subject is "4711", and the signature part is just "sig".
        auth.signInWithGoogle(part("""{"alg":"RS256","typ":"JWT"}""") + "." + part("""{"sub":"4711"}""") + ".sig")
        val user = await(auth.currentUser) { it != null }!!
        // The user id is "hw_" followed by the token's subject.
        assertEquals("hw_4711", user.id)
        assertTrue(auth.uiState.value.isSuccess)

        auth.logout()
        // The flow's value once it becomes null, so assertNull checks the signed-out state.
        assertNull(await(auth.currentUser) { it == null })
        assertFalse(auth.uiState.value.isSuccess)
    }

    @Test
    fun historyViewModelFiltersByDate() {
        val history = viewModels[HistoryViewModel::class.java]
        // The ViewModel's own DAO, so the inserts reach the database it reads.
        val dao = history.dependency<ListeningHistoryDao>()
        val now = System.currentTimeMillis()
        runBlocking {
            dao.insertListeningRecord(ListeningHistoryEntity(songId = "a", songTitle = "Now", artist = "X", timestamp = now, durationPlayedMs = 60_000))
            // Two records: now with 60 000 ms played, and 400 days ago with 30 000 ms.
            dao.insertListeningRecord(ListeningHistoryEntity(songId = "b", songTitle = "Last year", artist = "Y", timestamp = now - TimeUnit.DAYS.toMillis(400), durationPlayedMs = 30_000))
        }
        // Collectors keep history and stats subscribed while the test reads their values.
        history.viewModelScope.launch { history.history.collect {} }
        history.viewModelScope.launch { history.stats.collect {} }

        // The default filter shows both records, newest first.
        assertEquals(listOf("Now", "Last year"), await(history.history) { it.size == 2 }.map { it.songTitle })
        // 60 000 + 30 000 = 90 000 ms over the two unique songs.
        assertEquals(90_000L, await(history.stats) { it.uniqueSongs == 2 }.totalListeningTimeMs)
        history.setFilter(HistoryFilter.TODAY)
        // Only the record stamped now falls within today.
        assertEquals(listOf("Now"), await(history.history) { it.size == 1 }.map { it.songTitle })
        history.setFilter(HistoryFilter.THIS_MONTH)
        // The 400-day-old record is also outside the current month.
        assertEquals(listOf("Now"), await(history.history) { it.size == 1 }.map { it.songTitle })

        history.clearHistory()
        // Clearing leaves no songs and a total of zero.
        assertEquals(0, await(history.stats) { it.uniqueSongs == 0 }.totalListeningTimeMs)
    }

    @Test
    fun notificationsViewModelMarksANotificationRead() {
        val notifications = viewModels[NotificationsViewModel::class.java]
        runBlocking {
            // Inserted through the ViewModel's own repository, so the list it observes picks it
            // up.
            notifications.dependency<NotificationRepository>().insertNotification("Download complete", "Song A was added", NotificationType.SUCCESS)
        }
        notifications.viewModelScope.launch { notifications.notifications.collect {} }
        // The only notification, which starts unread.
        val unread = await(notifications.notifications) { it.size == 1 }.single()
        assertFalse(unread.isRead)

        notifications.markAsRead(unread.id)
        // Waits until that single entry reports read.
        assertTrue(await(notifications.notifications) { it.singleOrNull()?.isRead == true }.single().isRead)
        notifications.deleteNotification(unread.id)
        // Deleting empties the list; await fails after 10 s if it does not.
        await(notifications.notifications) { it.isEmpty() }
    }

    @Test
    fun equalizerBandEditIsKeptAfterItIsPersisted() {
        val equalizer = viewModels[EqualizerViewModel::class.java]
        val manager = equalizer.dependency<EqualizerManager>()
        // The stored state is restored first, as when the screen opens; the edit comes after it.
        await(equalizer.dependency<EqualizerPreferences>().equalizerState.stateIn(CoroutineScope(Dispatchers.IO), SharingStarted.Eagerly, null)) { it != null }
        // About 200 ms of looper steps let the restored state reach the manager before the edit,
        // so the restore cannot overwrite it afterwards.
        repeat(20) { idle(); Thread.sleep(10) }
        // Band 0 is set to level 5.
        equalizer.setBandLevel(0, 5)
        // Reads the stored value on Dispatchers.IO, apart from the main looper.
        val persisted = equalizer.dependency<EqualizerPreferences>().equalizerState.map { it.bandLevels[0] }
            .stateIn(CoroutineScope(Dispatchers.IO), SharingStarted.Eagerly, null)
        await(persisted) { it == 5 }
        // Further looper steps let anything that follows the save run before the manager is
        // checked.
        repeat(20) { idle(); Thread.sleep(10) }
        assertEquals(5, manager.state.value.bandLevels[0])
        // Editing a band moves the manager to the "custom" preset.
        assertEquals("custom", manager.state.value.currentPreset.id)
    }

    /**
     * Reads the one declared field of type T through reflection; single() throws if there is none
     * or more than one.
     */
    private inline fun <reified T> ViewModel.dependency(): T =
        javaClass.declaredFields.single { it.type == T::class.java }.apply { isAccessible = true }.get(this) as T

    // Runs the main looper (where viewModelScope works) until the state holds.
    private fun <T> await(flow: StateFlow<T>, condition: (T) -> Boolean): T {
        // 10 s limit.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition(flow.value)) {
            // Fails with the last value seen, so a timeout shows where the state stopped.
            check(System.currentTimeMillis() < deadline) { "still ${flow.value}" }
            // Runs the tasks due now, then the short sleep lets work on other threads move on.
            idle()
            Thread.sleep(10)
        }
        return flow.value
    }

    /**
     * Runs every task currently due on the main looper, including viewModelScope continuations.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}

/*
 * Checks the home-screen widget end to end with a real AudioService built by Robolectric.
 * WidgetUpdateWorker first fills a placed widget from a song in the library. Then a proxy in place
 * of AppWidgetManager's service applies partial updates, so the title follows the song set on the
 * service's player. A second test sends the widget's play/pause broadcast and feeds the resulting
 * service start back to AudioService, which toggles playWhenReady.
 */
package com.ixtedor.music.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.RemoteViews
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.TestListenableWorkerBuilder
import com.ixtedor.music.IxteDorApp
import com.ixtedor.music.IxteDorApp_HiltComponents
import com.ixtedor.music.R
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.model.toMediaItem
import com.ixtedor.music.service.AudioService
import com.ixtedor.music.worker.WidgetUpdateWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy

/**
 * A placed widget: filled from the library by WidgetUpdateWorker, then kept current by
 * AudioService's broadcasts; its buttons reach AudioService.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val app = ApplicationProvider.getApplicationContext<IxteDorApp>()
    /**
     * Created when each test instance is built, and destroyed in tearDown.
     */
    private val serviceController = Robolectric.buildService(AudioService::class.java).create()
    private val service = serviceController.get()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    private val song = Song("lv0GlassTd2", null, "Glass Tides", "Luna Vale", 198_000, "file:///none.wav", null)

    @After
    fun tearDown() {
        serviceController.destroy()
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun widgetShowsTheLibraryThenThePlayingSong() {
        // The library copy gets a different title, so the test can tell a title from the worker
        // from one from the player.
        runBlocking { (app.generatedComponent() as IxteDorApp_HiltComponents.SingletonC).musicRepository().insertSong(song.copy(title = "In the library")) }
        val widgetId = widgets.createWidget(JDAWidgetProvider::class.java, R.layout.widget_music_player)
        // Uses the app's worker factory, so the worker gets its injected dependencies.
        val worker = TestListenableWorkerBuilder.from(app, WidgetUpdateWorker::class.java).setWorkerFactory(app.workerFactory).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        assertEquals("In the library", title(widgetId))

        // Robolectric's AppWidgetManager drops partial updates; the test stands in for the host.
        val host = Class.forName("com.android.internal.appwidget.IAppWidgetService", false, AppWidgetManager::class.java.classLoader)
        // Every call on the proxy returns null; only partiallyUpdateAppWidgetIds acts, applying
        // the RemoteViews in its third argument to the placed widget's view.
        ReflectionHelpers.setField(AppWidgetManager.getInstance(app), "mService", Proxy.newProxyInstance(host.classLoader, arrayOf(host)) { _, method, args ->
            if (method.name == "partiallyUpdateAppWidgetIds") (args[2] as RemoteViews).reapply(app, widgets.getViewFor(widgetId))
            null
        })
        service.player.setMediaItem(song.toMediaItem())
        // Waits for the title change, since the update reaches the widget asynchronously.
        until { title(widgetId) == "Glass Tides" }
    }

    @Test
    fun playPauseReachesAudioService() {
        service.player.setMediaItem(song.toMediaItem())
        JDAWidgetProvider().onReceive(app, Intent(JDAWidgetProvider.ACTION_PLAY_PAUSE))
        // The broadcast only asks for a service start; the test takes that intent and delivers it
        // itself.
        val command = shadowOf(app).nextStartedService
        assertEquals(ComponentName(app, AudioService::class.java), command.component)

        // The same command, sent twice with new start ids, toggles playback on and then off.
        service.onStartCommand(command, 0, 1)
        assertTrue(service.player.playWhenReady)
        service.onStartCommand(command, 0, 2)
        assertFalse(service.player.playWhenReady)
    }

    /**
     * A missing title view gives the string "null", since toString on a null value returns that.
     */
    private fun title(widgetId: Int) = widgets.getViewFor(widgetId).findViewById<TextView>(R.id.widget_song_title)?.text.toString()

    /**
     * Polls for up to 10 seconds, running the main looper between checks; it throws "timed out"
     * once the deadline passes.
     */
    private fun until(condition: () -> Boolean) {
        val deadline = System.nanoTime() + 10_000_000_000
        while (!condition()) {
            check(System.nanoTime() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}

/*
 * Runs ThumbnailSyncWorker through the app's worker factory against a StandInServer that serves
 * the artwork. First it expects exactly one unique work already registered under the worker's
 * name. Then it inserts a song whose thumbnail URL points at the server. The worker must report
 * one success and store a non-empty file at the song's new thumbnailPath.
 */
package com.ixtedor.music.worker

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.TestListenableWorkerBuilder
import com.ixtedor.music.IxteDorApp
import com.ixtedor.music.IxteDorApp_HiltComponents
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.standin.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    private val app = ApplicationProvider.getApplicationContext<IxteDorApp>()
    /**
     * Started when the test instance is built and stopped in tearDown, with WorkManager's statics
     * then cleared.
     */
    private val server = StandInServer().start().useForApp()
    private val component = app.generatedComponent() as IxteDorApp_HiltComponents.SingletonC

    @After
    fun tearDown() {
        server.stop()
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun dailyThumbnailSyncStoresArtworkFromTheSite() {
        // Expects the daily work to be already registered before the test enqueues anything, and
        // waits up to 5 seconds for the query.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork(ThumbnailSyncWorker.WORK_NAME).get(5, TimeUnit.SECONDS).size)
        // The artwork URL is built from the server's "video" address, so the worker fetches it
        // from this test's server.
        val url = "${server.url("video")}thumb/lv0MidHarb1.png"
        runBlocking { component.musicRepository().insertSong(Song("lv0MidHarb1", null, "Midnight Harbor", "Luna Vale", 214_000, "/none.opus", url)) }

        val worker = TestListenableWorkerBuilder.from(app, ThumbnailSyncWorker::class.java).setWorkerFactory(app.workerFactory).build()
        // A missing successCount reads as 0, so a worker that reports nothing fails here.
        assertEquals(1, runBlocking { worker.doWork() }.outputData.getInt("successCount", 0))
        val stored = runBlocking { component.musicRepository().getSong("lv0MidHarb1") }!!.thumbnailPath!!
        // The stored path is the assertion message, so a failure shows which file was empty or
        // missing.
        assertTrue(stored, File(stored).length() > 0)
    }
}

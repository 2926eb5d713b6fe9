package com.ixtedor.music

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.service.AudioService
import com.ixtedor.music.standin.StandInServer
import java.io.File
import kotlin.coroutines.ContinuationInterceptor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

internal var audioServiceController: ServiceController<AudioService>? = null

/** Destroys the AudioService of the last launch: its media session would clash with the next test's. */
internal fun stopAudioService() {
    audioServiceController?.destroy()
    audioServiceController = null
}

/**
 * Paging's Compose lists collect on AndroidUiDispatcher.Main, a process-wide dispatcher that posts
 * to the main looper once per batch. Robolectric empties the looper between tests, so a post left
 * by the last test is lost and the dispatcher waits for it for good: this posts it again.
 */
internal fun resumeUiDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
    fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.get(dispatcher)
    (field("handler") as Handler).post(field("dispatchCallback") as Runnable)
}

/**
 * Starts MainActivity as the system would. Robolectric starts no service on a bind, so AudioService
 * is created here and its binder answers the player's media controller.
 */
internal fun launchMainActivity(): ActivityScenario<MainActivity> {
    val app = ApplicationProvider.getApplicationContext<Application>()
    stopAudioService()
    resumeUiDispatcher()
    val audioService = Robolectric.buildService(AudioService::class.java).create().also { audioServiceController = it }.get()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, AudioService::class.java),
        audioService.onBind(Intent(MediaSessionService.SERVICE_INTERFACE))
    )
    return ActivityScenario.launch(MainActivity::class.java)
}

/**
 * The start command of the README (not part of `mvn test`): the app from the manifest with the
 * stand-in server, MainActivity launched; prints the texts on screen and writes target/first-screen.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartCommand {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val server = StandInServer().start().useForApp()
        launchMainActivity().use { scenario ->
            // The black box stands until the onboarding state is read; then the first screen shows.
            compose.waitUntil(15_000) { texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).isNotEmpty() }
            println("Texts on screen:")
            texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                val png = File("target/first-screen.png").absoluteFile
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screenshot: $png")
            }
        }
        server.stop()
        stopAudioService()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }
}

package com.ixtedor.music.search

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.media3.session.MediaSessionService
import androidx.work.impl.WorkManagerImpl
import com.ixtedor.music.IxteDorApp_HiltComponents
import com.ixtedor.music.di.AppModule
import com.ixtedor.music.service.AudioService
import com.ixtedor.music.service.DownloadService
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs

/** A ViewModel built by the app's Dagger component through Hilt's factory, for a screen set on [activity]. */
internal inline fun <reified T : ViewModel> viewModel(activity: ComponentActivity): T {
    val component = ActivityComponentManager(activity).generatedComponent() as IxteDorApp_HiltComponents.ActivityC
    val factory = HiltViewModelFactory(component.viewModelKeys, activity.defaultViewModelProviderFactory, component.viewModelComponentBuilder)
    return ViewModelProvider(activity.viewModelStore, factory, activity.defaultViewModelCreationExtras)[T::class.java]
}

/** WorkManager keeps its instance in statics that outlive Robolectric's per-test application. */
internal fun resetWorkManager() {
    for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
        WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
}

private var audioService: ServiceController<AudioService>? = null

/**
 * Robolectric starts no service on a bind: AudioService is created here and its binder answers
 * PlayerViewModel's media controller. Media session ids are process-wide: a test destroys it
 * with [destroyAudioService] when it ends.
 */
internal fun bindAudioService(app: Application) {
    audioService = Robolectric.buildService(AudioService::class.java).create().also {
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AudioService::class.java), it.get().onBind(Intent(MediaSessionService.SERVICE_INTERFACE))
        )
    }
}

internal fun destroyAudioService() {
    audioService?.destroy()
    audioService = null
}

/** Permissions, free space, a network and memory, as a download needs them. */
internal fun allowDownloads(app: Application) {
    shadowOf(app).grantPermissions(*AppModule.providePermissionRepository(app).getMissingPermissions().toTypedArray())
    listOf(Environment.getDataDirectory(), app.getExternalFilesDir(null)!!).forEach { ShadowStatFs.registerStats(it, 1 shl 20, 1 shl 18, 1 shl 18) }
    val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    shadowOf(app.getSystemService(ActivityManager::class.java))
        .setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 1L shl 31; totalMem = 1L shl 32 })
}

/** Starts DownloadService as the platform would once the app asked for it (Robolectric starts none); false until it did. */
internal fun runDownloadService(app: Application): Boolean {
    val intent = generateSequence { shadowOf(app).nextStartedService }
        .firstOrNull { it.component?.className == DownloadService::class.java.name } ?: return false
    Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1)
    return true
}

/**
 * Runs the main looper until [condition] holds ([tries] tenths of a second at most), and asks no
 * more once it does: a condition that waits for compose moves the clock. A repository call that
 * reads a Room flow (delete song, delete playlist) completes only while the test thread is outside
 * compose's waitUntil.
 */
internal fun idleUntil(tries: Int = 100, condition: () -> Boolean) {
    repeat(tries) { if (condition()) return; Thread.sleep(100); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
}

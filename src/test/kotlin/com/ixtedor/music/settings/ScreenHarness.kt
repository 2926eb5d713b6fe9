package com.ixtedor.music.settings

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.work.impl.WorkManagerImpl
import com.ixtedor.music.IxteDorApp_HiltComponents
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager

/** A screen's ViewModel from the app's component through Hilt's factory, as hiltViewModel() gets it. */
internal inline fun <reified VM : ViewModel> ComponentActivity.hiltViewModel(): VM {
    val component = ActivityComponentManager(this).generatedComponent() as IxteDorApp_HiltComponents.ActivityC
    val factory = HiltViewModelFactory(component.viewModelKeys, defaultViewModelProviderFactory, component.viewModelComponentBuilder)
    return ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[VM::class.java]
}

/** A singleton the ViewModel was built with. */
internal inline fun <reified T> ViewModel.dependency(): T =
    javaClass.declaredFields.single { it.type == T::class.java }.apply { isAccessible = true }.get(this) as T

internal fun AndroidComposeTestRule<*, out ComponentActivity>.text(id: Int, vararg args: Any): String = activity.getString(id, *args)

internal fun AndroidComposeTestRule<*, *>.until(condition: () -> Boolean) = waitUntil(10_000) { condition() }

/** WorkManager keeps its instance in statics that outlive Robolectric's per-test application. */
internal fun resetWorkManager() {
    for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
        WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
}

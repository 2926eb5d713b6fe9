/*
 * One shared instance asks ConnectivityManager for the active network's capabilities at
 * construction and on each default-network callback, and publishes the answers as two StateFlows
 * that only update() writes.
 */
package com.ixtedor.music.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Whether the default network is online and whether it is Wi-Fi, kept current by a network callback.
 */
@Singleton
class NetworkMonitor @Inject constructor(
    @ApplicationContext context: Context
) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val _isOnline = MutableStateFlow(false)
    val isOnline: StateFlow<Boolean> = _isOnline.asStateFlow()

    private val _isWifi = MutableStateFlow(false)
    val isWifi: StateFlow<Boolean> = _isWifi.asStateFlow()

    /**
     * update runs before the callback is registered, so the flows already hold a real reading
     * before any callback fires.
     */
    init {
        update()
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = update()
            override fun onLost(network: Network) = update()
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = update()
        })
    }

    /**
     * Recomputes both flags from the active network each time, whichever network the callback
     * named. With no active network, capabilities is null and both flags become false.
     */
    private fun update() {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Online here means the network declares internet capability, not that the connection has
        // been validated.
        _isOnline.value = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        _isWifi.value = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }
}

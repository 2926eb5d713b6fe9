/*
 * Records each startup component's latest lifecycle state in a concurrent map, and separately
 * keeps, in a lock-guarded list, the order in which components first began initializing. Callers
 * should call startInitialization before markInitialized or markFailed, because only
 * startInitialization adds to the order list. A component marked without being started shows up in
 * getAllStatuses, but getSummary skips it and validateDependencyOrder treats it as never
 * initialized. Every transition is also forwarded to ComprehensiveLogger, and the read methods
 * return copies rather than live collections.
 */
package com.ixtedor.music.util

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks the initialization status of all app components.
 * Helps diagnose initialization order issues and timing problems.
 */
object InitializationTracker {

    private const val TAG = "InitTracker"

    /**
     * NOT_STARTED is never stored in components; it is only produced by the getStatus fallback.
     */
    enum class ComponentState {
        NOT_STARTED,
        INITIALIZING,
        INITIALIZED,
        FAILED
    }

    /**
     * Holds one transition only, with timestamp taken when the status is built, so each call
     * replaces the previous record and no history is kept.
     */
    data class ComponentStatus(
        val name: String,
        val state: ComponentState,
        val timestamp: Long = System.currentTimeMillis(),
        val details: String = "",
        val error: Throwable? = null
    )

    /**
     * The map allows lock-free writes from the mark methods, while initOrder is a plain list, so
     * every access to it goes through initOrderLock.
     */
    private val components = ConcurrentHashMap<String, ComponentStatus>()
    private val initOrder = mutableListOf<String>()
    private val initOrderLock = Any()

    // Component names for consistency
    const val COMPONENT_APP = "Application"
    /**
     * These strings are the keys the critical list and the dependency map look up, so a component
     * registered under any other spelling is invisible to those checks.
     */
    const val COMPONENT_YOUTUBEDL = "YoutubeDL"
    const val COMPONENT_HILT = "Hilt/DI"
    const val COMPONENT_DATABASE = "Database"
    const val COMPONENT_REPOSITORIES = "Repositories"
    const val COMPONENT_DOWNLOAD_ENGINE = "DownloadEngine"
    const val COMPONENT_WORKMANAGER = "WorkManager"
    const val COMPONENT_PERMISSIONS = "Permissions"

    /**
     * Mark a component as starting initialization.
     */
    fun startInitialization(component: String, details: String = "") {
        val status = ComponentStatus(
            name = component,
            state = ComponentState.INITIALIZING,
            details = details
        )
        // Overwrites any earlier status, so restarting a FAILED component clears its stored error.
        components[component] = status

        synchronized(initOrderLock) {
            // Skipping duplicates keeps a retried component at its first-start index, which
            // validateDependencyOrder compares.
            if (!initOrder.contains(component)) {
                initOrder.add(component)
            }
        }

        Log.d(TAG, "[$component] Starting initialization${if (details.isNotEmpty()) ": $details" else ""}")
        ComprehensiveLogger.checkpoint(component, "INITIALIZING", details)
    }

    /**
     * Mark a component as successfully initialized.
     */
    fun markInitialized(component: String, details: String = "") {
        val status = ComponentStatus(
            name = component,
            state = ComponentState.INITIALIZED,
            details = details
        )
        // Replaces the INITIALIZING record, so details passed at start are lost unless they are
        // passed again here.
        components[component] = status

        Log.d(TAG, "[$component] Initialized successfully${if (details.isNotEmpty()) ": $details" else ""}")
        ComprehensiveLogger.checkpoint(component, "INITIALIZED", details)
    }

    /**
     * Mark a component as failed with error.
     */
    fun markFailed(component: String, error: Throwable, details: String = "") {
        val status = ComponentStatus(
            name = component,
            state = ComponentState.FAILED,
            details = details,
            error = error
        )
        components[component] = status

        Log.e(TAG, "[$component] Initialization FAILED${if (details.isNotEmpty()) ": $details" else ""}", error)
        ComprehensiveLogger.critical(component, "Initialization FAILED: $details", error)
    }

    /**
     * Get the status of a specific component.
     */
    fun getStatus(component: String): ComponentStatus {
        // Unknown names get a fresh status that is not stored, so its timestamp is the time of
        // this call.
        return components[component]
            ?: ComponentStatus(component, ComponentState.NOT_STARTED)
    }

    /**
     * Get all component statuses.
     */
    fun getAllStatuses(): Map<String, ComponentStatus> {
        return components.toMap()
    }

    /**
     * Check if a component is initialized.
     */
    fun isInitialized(component: String): Boolean {
        return components[component]?.state == ComponentState.INITIALIZED
    }

    /**
     * Check if all critical components are initialized.
     */
    fun areAllCriticalComponentsInitialized(): Boolean {
        val critical = listOf(
            COMPONENT_APP,
            COMPONENT_YOUTUBEDL,
            COMPONENT_HILT,
            COMPONENT_DATABASE
        )
        // Returns false if any of the four is FAILED, INITIALIZING or absent; the other four
        // components are not required.
        return critical.all { isInitialized(it) }
    }

    /**
     * Get a formatted summary of initialization status.
     */
    fun getSummary(): String {
        val sb = StringBuilder()
        sb.appendLine("=== Initialization Status ===")

        // Listing follows first-start order rather than map order.
        synchronized(initOrderLock) {
            initOrder.forEach { componentName ->
                val status = components[componentName] ?: return@forEach
                val stateIcon = when (status.state) {
                    ComponentState.NOT_STARTED -> "❌ NOT STARTED"
                    ComponentState.INITIALIZING -> "⏳ INITIALIZING"
                    ComponentState.INITIALIZED -> "✅ INITIALIZED"
                    ComponentState.FAILED -> "🔴 FAILED"
                }
                sb.appendLine("$componentName: $stateIcon")
                if (status.details.isNotEmpty()) {
                    sb.appendLine("  └─ ${status.details}")
                }
                status.error?.let { error ->
                    sb.appendLine("  └─ Error: ${error.message}")
                }
            }
        }

        sb.appendLine("===========================")
        return sb.toString()
    }

    /**
     * Get initialization order for debugging.
     */
    fun getInitializationOrder(): List<String> {
        return synchronized(initOrderLock) {
            initOrder.toList()
        }
    }

    /**
     * Validate that dependencies were initialized in the correct order.
     */
    fun validateDependencyOrder(): String? {
        // Define known dependencies
        val dependencies = mapOf(
            COMPONENT_DOWNLOAD_ENGINE to listOf(COMPONENT_YOUTUBEDL, COMPONENT_HILT),
            COMPONENT_REPOSITORIES to listOf(COMPONENT_DATABASE, COMPONENT_HILT),
            COMPONENT_WORKMANAGER to listOf(COMPONENT_HILT)
        )

        synchronized(initOrderLock) {
            // Example: with initOrder [Hilt/DI, DownloadEngine, YoutubeDL], DownloadEngine sits at
            // index 1 and YoutubeDL at index 2, so the depIndex > componentIndex check returns the
            // order-violation message. Only the first violation found is returned.
            dependencies.forEach { (component, deps) ->
                val componentIndex = initOrder.indexOf(component)
                // Dependents that never started are not checked at all.
                if (componentIndex == -1) return@forEach

                deps.forEach { dep ->
                    val depIndex = initOrder.indexOf(dep)
                    if (depIndex == -1) {
                        return "$component initialized but required component $dep was never initialized"
                    }
                    if (depIndex > componentIndex) {
                        return "Dependency order violation: $component initialized before $dep"
                    }

                    // Also check state
                    val depStatus = components[dep]
                    // Even in correct order, a dependency that later FAILED or is still
                    // INITIALIZING is reported along with its current state.
                    if (depStatus?.state != ComponentState.INITIALIZED) {
                        return "$component depends on $dep, but $dep is in state: ${depStatus?.state}"
                    }
                }
            }
        }

        return null // No violations
    }

    /**
     * Log complete status report.
     */
    fun logStatusReport() {
        val summary = getSummary()
        Log.d(TAG, summary)
        ComprehensiveLogger.i(TAG, summary)

        // This check takes the lock separately from getSummary, so state can change between the
        // summary and the validation.
        val violation = validateDependencyOrder()
        if (violation != null) {
            Log.e(TAG, "Dependency validation failed: $violation")
            ComprehensiveLogger.e(TAG, "Dependency validation failed: $violation")
        }
    }

    /**
     * Reset tracker.
     */
    fun reset() {
        // The map and the list are cleared in two separate steps, so a concurrent reader may
        // briefly see one cleared and the other not.
        components.clear()
        synchronized(initOrderLock) {
            initOrder.clear()
        }
        Log.d(TAG, "Tracker reset")
    }
}

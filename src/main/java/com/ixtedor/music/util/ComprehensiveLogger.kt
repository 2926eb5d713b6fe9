/*
 * Sends each log entry to Logcat and also appends it as a formatted line to one text file in the
 * app's external files directory. Lines written before initialize succeeds reach only Logcat,
 * because the file is set up there and writeToFile drops lines until then. All public logging
 * calls go through log, which formats the line and hands it to writeToFile. One read-write lock
 * guards the file, the date formatter and clearing, while the two read methods take the read lock.
 * critical adds a full stack-trace block after the normal entry.
 */
package com.ixtedor.music.util

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlin.concurrent.write

/**
 * COMPREHENSIVE LOGGING SYSTEM
 * 
 * Writes every log entry both to Logcat and to a file on disk:
 * - Log lines with timestamp, level and thread name
 * - Exceptions with their stack traces
 * - Checkpoints that mark named steps in the code
 * The log file is rotated once it grows past MAX_LOG_SIZE_MB.
 */
object ComprehensiveLogger {
    private const val TAG = "ComprehensiveLogger"
    private const val LOG_FILE_NAME = "comprehensive_log.txt"
    /**
     * Compared as bytes in initialize: 10 * 1024 * 1024 = 10,485,760.
     */
    private const val MAX_LOG_SIZE_MB = 10
    
    /**
     * Stays null if initialize never finds a directory, and every write then returns without doing
     * anything.
     */
    private var logFile: File? = null
    /**
     * The write lock is reentrant, so methods already holding it, such as initialize and
     * clearLogs, can call writeToFile, which takes it again.
     */
    private val lock = ReentrantReadWriteLock()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    private var isInitialized = false
    
    fun initialize(context: Context) {
        lock.write {
            // A second call returns here, so rotation is checked only once per process.
            if (isInitialized) return
            try {
                val logDir = context.getExternalFilesDir(null)
                if (logDir != null) {
                    logFile = File(logDir, LOG_FILE_NAME)
                    
                    // Rotate log if too large
                    if (logFile?.exists() == true && logFile?.length()!! > MAX_LOG_SIZE_MB * 1024 * 1024) {
                        // The oversized file is renamed aside, and a new File object points at the
                        // original name, which the next append creates.
                        val oldFile = File(logDir, "$LOG_FILE_NAME.old")
                        logFile?.renameTo(oldFile)
                        logFile = File(logDir, LOG_FILE_NAME)
                    }
                    
                    // Must be set before the banner write, because writeToFile drops every line
                    // while this flag is false.
                    isInitialized = true
                    writeToFile("=== ComprehensiveLogger Initialized ===")
                    Log.d(TAG, "Logger initialized: ${logFile?.absolutePath}")
                } else {
                    Log.e(TAG, "Failed to initialize: external files dir is null")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to initialize logger", e)
            }
        }
    }
    
    fun d(tag: String, message: String) {
        log("DEBUG", tag, message, null)
    }
    
    fun i(tag: String, message: String) {
        log("INFO", tag, message, null)
    }
    
    fun w(tag: String, message: String, throwable: Throwable? = null) {
        log("WARN", tag, message, throwable)
    }
    
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        log("ERROR", tag, message, throwable)
    }
    
    /**
     * The entry appears twice in the file: first as a normal line with up to 10 frames, then as a
     * full block with the whole trace.
     */
    fun critical(tag: String, message: String, throwable: Throwable) {
        log("CRITICAL", tag, message, throwable)
        
        // Also write the full stack trace to the log file immediately
        lock.write {
            try {
                // Before initialize there is no file, so only the Logcat output from log remains.
                val crashFile = logFile ?: return@write
                FileOutputStream(crashFile, true).use { out ->
                    PrintWriter(out).use { writer ->
                        writer.println("\n=== CRITICAL ERROR ===")
                        writer.println("Time: ${dateFormat.format(Date())}")
                        writer.println("Tag: $tag")
                        writer.println("Message: $message")
                        writer.println("Exception: ${throwable.javaClass.name}")
                        writer.println("Exception Message: ${throwable.message}")
                        writer.println("\nStack Trace:")
                        throwable.printStackTrace(writer)
                        writer.println("=== END CRITICAL ERROR ===\n")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to write critical error", e)
            }
        }
    }
    
    /**
     * CHECKPOINT SYSTEM
     * Marks a named step in the code with its status, so the last
     * checkpoint reached can be found in the log.
     */
    fun checkpoint(component: String, status: String, details: String = "") {
        // For example, ("Player", "OK") gives "CHECKPOINT: Player -> OK", and adding details "x"
        // gives "CHECKPOINT: Player -> OK | x".
        val message = "CHECKPOINT: $component -> $status" + 
            (if (details.isNotEmpty()) " | $details" else "")
        // The tag is always "Init", and the level "CHECKPOINT" falls to the else branch, so Logcat
        // gets it at verbose level.
        log("CHECKPOINT", "Init", message, null)
    }
    
    private fun log(level: String, tag: String, message: String, throwable: Throwable?) {
        // Always log to Logcat
        when (level) {
            "DEBUG" -> Log.d(tag, message, throwable)
            "INFO" -> Log.i(tag, message, throwable)
            "WARN" -> Log.w(tag, message, throwable)
            "ERROR" -> Log.e(tag, message, throwable)
            "CRITICAL" -> Log.e(tag, message, throwable)
            else -> Log.v(tag, message, throwable)
        }
        
        // Also write to disk
        // SimpleDateFormat is not thread-safe, so it is used under the lock, as initialize does.
        val timestamp = lock.write { dateFormat.format(Date()) }
        val threadName = Thread.currentThread().name
        // This produces a line of the form "<timestamp> [LEVEL] [thread] tag: message".
        val logLine = "$timestamp [$level] [$threadName] $tag: $message"
        
        // Each writeToFile call takes the lock on its own, so lines from another thread can fall
        // between this line and its stack frames.
        writeToFile(logLine)
        
        // Write stack trace if provided
        if (throwable != null) {
            writeToFile("Exception: ${throwable.javaClass.name}: ${throwable.message}")
            // Only the first 10 frames are written, and causes are not written.
            throwable.stackTrace.take(10).forEach { element ->
                writeToFile("  at $element")
            }
        }
    }
    
    private fun writeToFile(line: String) {
        // This flag is read without the lock.
        if (!isInitialized) return
        
        lock.write {
            try {
                val file = logFile ?: return@write
                // Opens the file in append mode and closes it again for each line.
                FileOutputStream(file, true).use { out ->
                    out.write((line + "\n").toByteArray())
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to write to log file: ${e.message}")
            }
        }
    }
    
    /**
     * Get the log file path
     */
    fun getLogFilePath(): String? {
        return lock.readLock().withLock {
            logFile?.absolutePath
        }
    }
    
    /**
     * Read recent logs for display
     */
    fun getRecentLogs(lines: Int = 100): List<String> {
        return lock.readLock().withLock {
            try {
                // These returns leave the whole function from inside the inline withLock, which
                // still releases the read lock.
                val file = logFile ?: return emptyList()
                if (!file.exists()) return emptyList()
                
                file.readLines().takeLast(lines)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to read logs", e)
                emptyList()
            }
        }
    }
    
    /**
     * Clear logs
     */
    fun clearLogs() {
        lock.write {
            try {
                logFile?.let { file ->
                    if (file.exists()) {
                        file.delete()
                    }
                    // The reentrant write lock lets this call go through, and it recreates the
                    // file with this marker as its first line.
                    writeToFile("=== Logs Cleared ===")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to clear logs", e)
            }
        }
    }
}

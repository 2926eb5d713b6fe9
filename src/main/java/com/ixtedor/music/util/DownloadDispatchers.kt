package com.ixtedor.music.util

import kotlinx.coroutines.Dispatchers

/**
 * Each value is a capped view of the shared IO pool, limited to 16, 8 and 4 concurrent tasks.
 * These views share threads rather than owning them.
 */
object DownloadDispatchers {
    /** For network I/O parallelism */
    val network = Dispatchers.IO.limitedParallelism(16)
    
    /** For file I/O */
    val fileIO = Dispatchers.IO.limitedParallelism(8)
    
    /** For compute */
    val compute = Dispatchers.Default
    
    /** For database operations */
    val database = Dispatchers.IO.limitedParallelism(4)
}

// Stand-in for HMS com.huawei.hmf.tasks.Task (not served here): a task that is already finished; listeners run when added.
package com.huawei.hmf.tasks

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

class Task<T> internal constructor(private val result: T?, private val error: Exception?) {
    @Suppress("UNCHECKED_CAST")
    fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> {
        if (error == null) listener.onSuccess(result as T)
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> {
        if (error != null) listener.onFailure(error)
        return this
    }
}

object Tasks {
    @JvmStatic
    fun <T> fromResult(result: T): Task<T> = Task(result, null)

    @JvmStatic
    fun <T> fromException(error: Exception): Task<T> = Task(null, error)
}

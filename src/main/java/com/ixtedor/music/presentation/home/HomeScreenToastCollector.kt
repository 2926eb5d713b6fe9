package com.ixtedor.music.presentation.home

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

// Shows each emitted string resource id as a short toast.
class HomeScreenToastCollector(private val context: Context) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // An id that is not a string resource makes makeText throw.
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show()
    }
}

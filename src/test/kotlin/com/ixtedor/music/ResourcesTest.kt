/*
 * Checks that resource ids resolve at run time through the application context: one formatted
 * string, the widget layout with each of its views, and every string resource the app declares.
 */
package com.ixtedor.music

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ResourcesTest {

    @Test
    fun committedIdsResolveThroughTheApplicationContext() {
        val context = ApplicationProvider.getApplicationContext<Context>()

        assertEquals(
            "Song A was added to your library",
            context.getString(R.string.download_success_msg, "Song A"),
        )

        // Inflating with a null root gives the layout's own top view, so every id below is looked
        // up inside the widget itself.
        val widget = LayoutInflater.from(context).inflate(R.layout.widget_music_player, null)
        val ids = intArrayOf(
            R.id.widget_container, R.id.widget_album_art, R.id.widget_song_title, R.id.widget_artist_name,
            R.id.widget_progress_bar, R.id.widget_btn_prev, R.id.widget_btn_play_pause, R.id.widget_btn_next,
        )
        for (id in ids) assertNotNull(widget.findViewById<View>(id))
        // Before any song is set, the title view shows the unknown_title string.
        assertEquals(
            context.getString(R.string.unknown_title),
            widget.findViewById<TextView>(R.id.widget_song_title)!!.text.toString(),
        )

        // R.string ids are static int fields, so getInt(null) reads each id, and the field name
        // labels any id that fails to resolve.
        for (field in R.string::class.java.fields) {
            assertNotNull(field.name, context.getString(field.getInt(null)))
        }
    }
}

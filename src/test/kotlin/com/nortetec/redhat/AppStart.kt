/*
 * Drives the app through its first run as one Robolectric test: it opens every activity started
 * from the launcher intent, types the phone number and the SMS code read from target/server.log,
 * ticks the agreement, submits, and opens the activity the login starts. settle pumps the main
 * looper while polling for a value, and show draws the window into a PNG and prints its visible
 * texts. The shot counter numbers the images in the order they are taken.
 */
package com.nortetec.redhat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start (./start.sh runs it with the backend stand-in already up): opens the app from
 * the manifest's launcher, logs in as the demo user with the SMS code from the stand-in's log, and
 * for each screen shown writes target/screenshots/<n>_<screen>.png and prints its visible texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class AppStart {
    private val app = RuntimeEnvironment.getApplication()
    private var shot = 0

    @Test
    fun start() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var screen = open(launcher)
        // Each opened screen may start another one, so this keeps opening the next queued intent
        // until the queue is empty; screen ends as the last activity opened.
        while (true) screen = open(shadowOf(app).nextStartedActivity ?: break)
        show(screen)
        screen.findViewById<EditText>(R.id.phone_input).setText("13800000000")
        screen.findViewById<View>(R.id.send_code_button).performClick()
        // The code arrives asynchronously, so the log is re-read until the regex matches; find
        // takes the first matching line.
        val code = settle { Regex("SMS code for 13800000000 \\(login\\): (\\d+)").find(File("target/server.log").readText())?.groupValues?.get(1) }
        screen.findViewById<EditText>(R.id.code_input).setText(code)
        screen.findViewById<View>(R.id.agree_icon).performClick()
        show(screen)
        screen.findViewById<View>(R.id.submit_button).performClick()
        val next = settle { shadowOf(app).nextStartedActivity }
        val main = open(next)
        // This condition never yields a value, so the call just pumps the main looper for the full
        // 3 seconds and lets the main screen's requests answer.
        settle<Unit>(3000) { null }
        show(main)
    }

    /**
     * setup runs create, start, resume and visible, so the activity is laid out before show draws
     * it; an intent with no component stops at the !!.
     */
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Runs the main looper (requests answer on io threads) until value gives non-null, or the time is up. */
    private fun <T> settle(timeoutMs: Long = 5000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            // Unlike AppTest.waitFor, this does not fail the test: at the deadline it returns null
            // to the caller.
            if (System.currentTimeMillis() > end) return null as T
            Thread.sleep(20)
        }
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The pre-increment numbers the files from 1, for example 1_<ActivityName>.png for the
        // first screen.
        val file = File("target/screenshots/${++shot}_${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== ${activity.javaClass.simpleName} ($file)")
        texts(root).forEach { println("  $it") }
    }

    /**
     * The walk is depth-first in child order, and a hidden view drops its whole subtree. Only
     * TextViews (this includes EditText and Button) with non-blank text are listed.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}

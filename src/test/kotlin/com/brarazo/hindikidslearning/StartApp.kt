/*
 * Drives the app from its launcher activity to the screen that activity starts, then reports that
 * screen as text and as a PNG. In start, the launch intent names the launcher, which is built and
 * set up. The intent it started is read from its shadow and built in turn. Host.idle follows each
 * step that can post work, so printed views show its results. printTexts walks the view tree
 * depth-first.
 */
package com.brarazo.hindikidslearning

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command, run as `mvn -q test -Dtest=StartApp`: launches the manifest's launcher
 * activity under Robolectric, does the host's part (media for the players, the end of the splash
 * video), then prints what the screen shows and saves it as target/screen.png. With -Dcard=N it
 * taps home card N first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
class StartApp {
    @Test
    fun start() {
        Host.boot()
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the run when the manifest declares no launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        println("Launcher activity: ${launcher.simpleName}")
        Host.endSplashVideo(splash)
        // The intent is read after endSplashVideo; when nothing was started it is null and the
        // next line throws.
        val next = shadowOf(splash).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        Host.idle()
        System.getProperty("card")?.let {
            // The card value is an adapter position, so -Dcard=0 taps the first card; a position
            // with no bound holder fails at !!.
            screen.findViewById<RecyclerView>(ViewIds.itemRecyclerView).findViewHolderForAdapterPosition(it.toInt())!!.itemView.performClick()
            Host.idle()
        }
        println("Screen: ${screen.javaClass.simpleName}, splash finished: ${splash.isFinishing}")
        println("Toolbar title: ${screen.findViewById<Toolbar>(ViewIds.toolbar).title}")
        println("Texts shown:")
        printTexts(screen.window.decorView)

        val root = screen.window.decorView
        // The bitmap takes the decor view's laid-out size from the configured qualifiers.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is hidden, so returning here also skips
        // the whole subtree.
        if (!view.isShown) return
        // Newlines become " / " so each text prints on one line.
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text.toString().replace("\n", " / "))
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

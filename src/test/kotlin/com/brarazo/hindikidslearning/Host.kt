package com.brarazo.hindikidslearning

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.recyclerview.widget.RecyclerView
import com.brarazo.hindikidslearning.adapter.BottomMenuAdapter
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.controllers.activities.SplashScreen
import com.brarazo.hindikidslearning.fragments.AboutUsFragment
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import nl.dionsegijn.konfetti.KonfettiView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

/** What the device does for the app under Robolectric (media, the splash video's end, time), and a user's taps. */
object Host {
    /**
     * The process start: the host installs the manifest's lifecycle provider; the background music
     * prepared now lasts an hour.
     */
    fun boot() {
        // A new process has fresh statics: lifecycle's dispatcher must register with this test's app.
        Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized")
            .apply { isAccessible = true }.let { (it.get(null) as AtomicBoolean).set(false) }
        // This provider feeds ProcessLifecycleOwner, whose app-wide start and stop the background
        // music follows.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.brarazo.hindikidslearning.lifecycle-process")
        // An hour means the splash's music never runs out during a test.
        soundsLast(3_600_000)
    }

    /**
     * This applies to players prepared from now on. The 0 is their preparation delay.
     */
    fun soundsLast(millis: Int) = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(millis, 0) }

    fun endSplashVideo(splash: Activity) {
        shadowOf(splash.findViewById<VideoView>(ViewIds.splash_video)).onCompletionListener.onCompletion(null)
    }

    fun idle(millis: Long = 0) {
        // This runs main-looper tasks due within millis of paused time. 0 runs only what is due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /**
     * These are activities launched and not yet destroyed, which closeAll winds down.
     */
    private val running = mutableListOf<ActivityController<*>>()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { running.add(it) }

    /** A finger's tap: unlike performClick, it does nothing on a view that is not clickable. */
    fun tap(view: View) {
        // Down and up at one point 50 ms apart make a click only on a clickable view.
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    /**
     * Lets the app's sound timer (a real-time thread) fire after its delay, waiting up to three
     * seconds more for the sign that it did, then runs the main thread.
     */
    fun awaitSoundStart(delayMillis: Long, fired: () -> Boolean = { MainActivity.mediaPlayer.isPlaying }) {
        // The timer runs on real time, not the paused looper, so only sleeping lets it fire. The
        // extra 150 ms is margin.
        Thread.sleep(delayMillis + 150)
        val end = System.currentTimeMillis() + 3000
        // On timeout this returns quietly, so the caller's own assertion reports the failure.
        while (!fired() && System.currentTimeMillis() < end) Thread.sleep(20)
        idle()
    }

    /** Starts the app from its splash screen, whose video the host ends, and lands on the home grid; a lesson's sound lasts 300 ms. */
    fun startHome(): MainActivity {
        boot()
        val splash = launch(SplashScreen::class.java)
        // This is set after the splash is launched, so its music keeps the hour while later lesson
        // sounds last 300 ms.
        soundsLast(300)
        endSplashVideo(splash.get())
        val main = launch(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity)
        // The splash finishes itself once home starts, so it is destroyed here rather than in
        // closeAll.
        splash.pause().stop().destroy()
        running.remove(splash)
        idle()
        return main.get()
    }

    /** The app leaves the front: every launched activity stops, as the host stops them. */
    fun closeAll() {
        // Every activity pauses and stops before any is destroyed. The second of looper time
        // covers ProcessLifecycleOwner's delay before it reports the app stopped.
        running.forEach { it.pause().stop() }
        idle(1000)
        running.forEach { it.destroy() }
        running.clear()
    }

    fun ids(array: Int): List<Int> = RuntimeEnvironment.getApplication().resources.obtainTypedArray(array)
        .let { a -> List(a.length()) { a.getResourceId(it, 0) }.also { a.recycle() } }

    /**
     * Lets the shown slide's sound play out, moves the lesson to its last slide with the
     * thumbnails and lets that slide's sound end.
     */
    fun hearLastSlide(main: MainActivity) {
        awaitSoundStart(1000)
        // 300 ms is a lesson sound's length, as set in startHome.
        idle(300)
        val thumbnails = screen(main).requireView().findViewById<RecyclerView>(ViewIds.bottomMenuRecyclerView)
        val last = thumbnails.adapter!!.itemCount - 1
        // The list scrolls first, so the last thumbnail has a view holder to click.
        thumbnails.scrollToPosition(last)
        idle()
        thumbnails.findViewHolderForAdapterPosition(last)!!.itemView.performClick()
        idle()
        awaitSoundStart(1000)
        idle(300)
    }

    /**
     * The app leaves the front while the first sound of lesson card N plays and comes back: next
     * moves on at once, and the next slide's player takes the place of the released one.
     */
    fun leaveWhilePlayingThenNext(main: MainActivity, card: Int) {
        val lesson = tapCard(main, card).requireView()
        awaitSoundStart(1000)
        val heard = MainActivity.mediaPlayer
        assertTrue(heard.isPlaying)
        // Only the main activity pauses and resumes, as in a short trip away from the front.
        running.first { it.get() === main }.pause().resume()
        tap(lesson.findViewById<LinearLayout>(ViewIds.next))
        assertEquals(1, BottomMenuAdapter.selectedPosition)
        // The heard player was released, not reused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(heard).state)
    }

    fun openAbout(main: MainActivity): AboutUsFragment {
        main.findViewById<Toolbar>(ViewIds.toolbar).menu.performIdentifierAction(ViewIds.aboutOption, 0)
        idle()
        return screen(main) as AboutUsFragment
    }

    /** Opens About Us over the shown screen and goes back, which makes that screen's view anew. */
    fun aboutAndBack(main: MainActivity) {
        openAbout(main)
        main.onBackPressed()
        idle()
    }

    /** Says yes to the practice dialog that follows the last slide's sound; returns the exercise screen. */
    fun startPractice(main: MainActivity): Fragment {
        hearLastSlide(main)
        main.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return screen(main)
    }

    /**
     * Answers each of an exercise's questions with the option that choose picks on card i; the next
     * button shows after each answer and reads "see results" after the last, which opens them.
     */
    fun answerAll(exercise: View, questions: Int, choose: (card: View, i: Int) -> View) {
        val next = exercise.findViewById<Button>(ViewIds.next)
        val pager = exercise.findViewById<RecyclerView>(ViewIds.questionRecyclerView)
        for (i in 0 until questions) {
            assertEquals(View.GONE, next.visibility)
            choose(pager.findViewHolderForAdapterPosition(i)!!.itemView, i).performClick()
            assertEquals(View.VISIBLE, next.visibility)
            assertEquals(if (i == questions - 1) "परिणाम देखे" else "अगला चित्र", next.text.toString())
            next.performClick()
            idle()
        }
    }

    /** On a picture question's card, the picture that is the right answer, or a wrong one. */
    fun picture(card: View, options: List<Int>, result: Int, right: Boolean): View =
        card.findViewById(listOf(ViewIds.option1, ViewIds.option2, ViewIds.option3, ViewIds.option4)[options.indexOfFirst { (it == result) == right }])

    /** Shows a result screen for these answers, handed over as the exercises hand theirs. */
    fun showResults(main: MainActivity, results: Fragment, answers: List<Any>): View {
        // This uses the same key and JSON list the exercises hand over.
        results.arguments = Bundle().apply { putString("Exercise_Result", Gson().toJson(answers)) }
        main.showFragment(results, null, false)
        idle()
        return results.requireView()
    }

    /**
     * The shown result screen keeps its score and rows in the views made anew: when About Us closes
     * over it, and in the new instance that a rotation makes with the same arguments.
     */
    fun resultsStayWhenRebuilt(main: MainActivity, fresh: Fragment, score: String, rows: Int) {
        val results = screen(main)
        aboutAndBack(main)
        val rebuilt = results.requireView()
        // A fresh instance with the same arguments rebuilds the screen as a rotation would.
        fresh.arguments = results.arguments
        main.showFragment(fresh, null, false)
        idle()
        for (view in listOf(rebuilt, fresh.requireView())) {
            assertEquals(score, view.findViewById<TextView>(ViewIds.scoreText).text.toString())
            assertEquals(rows, view.findViewById<RecyclerView>(ViewIds.resultRecyclerView).adapter!!.itemCount)
        }
    }

    /**
     * The confetti view is added beside the heading, in its parent.
     */
    fun hasConfetti(results: View) = (results.findViewById<View>(ViewIds.heading).parent as ViewGroup)
        .let { p -> (0 until p.childCount).any { p.getChildAt(it) is KonfettiView } }

    /** A slide show activity's current player, kept in the named field. */
    fun player(show: Activity, field: String) =
        show.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(show) as MediaPlayer

    /** Lets a slide show run to its end; returns its clips in the order they played. */
    fun playThrough(show: Activity, field: String, slides: Int): List<Int> {
        val players = mutableListOf<MediaPlayer>()
        // The extra round catches the finish that follows the last slide.
        repeat(slides + 1) {
            if (!show.isFinishing) {
                players.add(player(show, field))
                idle(300)
                // The show's timer moves to the next slide on the main thread, or finishes after the last.
                awaitSoundStart(1000) { !shadowOf(Looper.getMainLooper()).isIdle || show.isFinishing }
            }
        }
        // A clip's player stays current until the next one starts, and is released then.
        val played = players.distinct()
        // Every clip but the last has been released.
        assertEquals(listOf(ShadowMediaPlayer.State.END), played.dropLast(1).map { shadowOf(it).state }.distinct())
        return played.map { shadowOf(it).sourceResId }
    }

    /** A slide show's pause button stops and restarts the clip; close finishes the show. */
    fun pauseResumeClose(show: Activity, field: String) {
        val pause = show.findViewById<Button>(ViewIds.pauseSlide)
        pause.performClick()
        assertEquals("शुरू करे", pause.text.toString())
        assertFalse(player(show, field).isPlaying)
        pause.performClick()
        assertEquals("रुकें", pause.text.toString())
        assertTrue(player(show, field).isPlaying)
        show.findViewById<Button>(ViewIds.close).performClick()
        assertTrue(show.isFinishing)
    }

    /** A list has its ad row before the eleventh slide; tapping row 0 then row 2 plays each row's sound, moves the check to row 2 and clears it at the end. */
    fun adRowAndTwoRowsPlay(list: RecyclerView, card: Int, sounds: List<Int>) {
        val rows = list.adapter!!.itemCount
        // Type 1 appears only at position 10, the ad row, and every other row is type 0.
        assertEquals((0 until rows).map { if (it == 10) 1 else 0 }, (0 until rows).map { list.adapter!!.getItemViewType(it) })
        list.scrollToPosition(10)
        idle()
        assertEquals("Ad", list.findViewHolderForAdapterPosition(10)!!.itemView.findViewById<AdView>(ViewIds.adVertical).text.toString())
        list.scrollToPosition(0)
        idle()
        val row = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView }
        val checked = { i: Int -> row(i).findViewById<CheckBox>(ViewIds.listItemPlay).isChecked }
        row(0).findViewById<View>(card).performClick()
        idle()
        assertEquals(sounds[0], shadowOf(MainActivity.mediaPlayer).sourceResId)
        assertTrue(MainActivity.mediaPlayer.isPlaying)
        assertTrue(checked(0))
        row(2).findViewById<View>(card).performClick()
        idle()
        assertEquals(sounds[2], shadowOf(MainActivity.mediaPlayer).sourceResId)
        assertTrue(MainActivity.mediaPlayer.isPlaying)
        assertEquals(listOf(false, true), listOf(checked(0), checked(2)))
        // Once the 300 ms sound ends, the check clears.
        idle(300)
        assertFalse(checked(2))
    }

    fun screen(main: MainActivity): Fragment = main.supportFragmentManager.findFragmentById(R.id.container)!!

    fun tapCard(main: MainActivity, position: Int): Fragment {
        val grid = main.findViewById<RecyclerView>(ViewIds.itemRecyclerView)
        // The grid scrolls first, so the card has a view holder to click.
        grid.scrollToPosition(position)
        idle()
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        return screen(main)
    }
}

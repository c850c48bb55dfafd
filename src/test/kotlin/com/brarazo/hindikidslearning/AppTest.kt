/*
 * Robolectric tests for app-wide behavior: the splash video and background music, the home grid
 * and what each kind of card opens, the music checkbox, pausing when the app leaves the front,
 * audio focus, back navigation, the about screen's rating, sharing and purchase, the lesson
 * banner, and the chapter order. Tests drive real activities through Host and read results from
 * shadows. tearDown closes every screen and resets the owned SKU, because the purchase state is
 * shared between tests. The pause test restores SplashScreen.musicPaused itself for the same
 * reason.
 */
package com.brarazo.hindikidslearning

import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.net.Uri
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.RatingBar
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.brarazo.hindikidslearning.billing.IabHelper
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.controllers.activities.SplashScreen
import com.brarazo.hindikidslearning.fragments.AlphabetFragment
import com.brarazo.hindikidslearning.fragments.CategoryFragment
import com.brarazo.hindikidslearning.fragments.LessonFragment
import com.brarazo.hindikidslearning.fragments.NumberFragment
import com.google.android.gms.ads.AdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The store listing path shared by the rating and share checks.
     */
    private val listing = "details?id=com.brarazo.hindikidslearning"

    @After
    fun tearDown() {
        Host.closeAll()
        IabHelper.setOwnedForTest(app.getString(R.string.app_sku), false)
    }

    private fun toolbar(main: MainActivity) = main.findViewById<Toolbar>(ViewIds.toolbar)

    @Test
    fun splashPlaysItsVideoPreparesTheMusicAndOpensHomeWhenTheVideoEnds() {
        Host.boot()
        val splash = Host.launch(SplashScreen::class.java).get()
        val video = shadowOf(splash.findViewById<VideoView>(ViewIds.splash_video))
        // The next assertion names the resource behind this id, so the expected URI is checked
        // against an entry name and not only a number.
        assertEquals("android.resource://com.brarazo.hindikidslearning/2131689887", video.videoURIString)
        assertEquals("splash", app.resources.getResourceEntryName(2131689887))
                // Firing the prepared callback by hand starts the video and the looping music. No
                // activity starts until the video ends.
                video.onPreparedListener.onPrepared(null)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        assertTrue(SplashScreen.mediaPlayer.isLooping)
        assertNull(shadowOf(splash).nextStartedActivity)

        Host.endSplashVideo(splash)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun homeShowsTheNineteenCardsAndEachKindOfCardOpensItsScreen() {
        val main = Host.startHome()
        val grid = main.findViewById<RecyclerView>(ViewIds.itemRecyclerView)
        assertEquals(19, grid.adapter!!.itemCount)
        assertEquals(main.getString(R.string.app_name), toolbar(main).title)
        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(main.resources.getStringArray(R.array.fragmentsTitle)[0], first.findViewById<TextView>(ViewIds.itemText).text.toString())
        assertEquals(Color.parseColor(main.resources.getStringArray(R.array.cardBgColor)[0]),
            first.findViewById<CardView>(ViewIds.cardView).cardBackgroundColor.defaultColor)

        // Cards 0 and 1 open AlphabetFragment with their chapter name, card 2 opens NumberFragment
        // with no chapter, and cards 3 and 18 open LessonFragment. Back after each one returns to
        // the grid.
        val opened = listOf(0, 1, 2, 3, 18).map { card ->
            val screen = Host.tapCard(main, card)
            main.onBackPressed()
            Host.idle()
            assertTrue(Host.screen(main) is CategoryFragment)
            screen.javaClass.simpleName + ":" + screen.arguments?.getString("Chapter")
        }
        assertEquals(listOf("AlphabetFragment:Vowels", "AlphabetFragment:Consonants", "NumberFragment:null",
            "LessonFragment:FRUITS_NAME", "LessonFragment:MUSIC"), opened)
    }

    @Test
    fun theMusicCheckboxSwitchesTheBackgroundMusicOffAndOn() {
        val main = Host.startHome()
        val box = main.findViewById<CheckBox>(ViewIds.backgroundMusic)
        // The music plays on arrival at home and the box starts unchecked. One click pauses the
        // music and sets musicPaused; a second click resumes it and clears the flag.
        assertTrue(SplashScreen.isMusicPlaying())
        assertFalse(box.isChecked)

        box.performClick()
        assertFalse(SplashScreen.isMusicPlaying())
        assertTrue(SplashScreen.musicPaused)

        box.performClick()
        assertTrue(SplashScreen.isMusicPlaying())
        assertFalse(SplashScreen.musicPaused)
    }

    @Test
    fun theMusicPausesWhenTheAppLeavesTheFrontAndStaysOffWhenSwitchedOff() {
        Host.startHome()
        // Closing every screen takes the app out of the front, where the lifecycle listener pauses
        // the music. On return the music resumes only if the checkbox has not paused it.
        Host.closeAll()
        assertFalse(SplashScreen.isMusicPlaying())

        val main = Host.startHome()
        assertTrue(SplashScreen.isMusicPlaying())
        main.findViewById<CheckBox>(ViewIds.backgroundMusic).performClick()
        Host.closeAll()
        Host.startHome()
        assertFalse(SplashScreen.isMusicPlaying())
        // Reset by hand, because musicPaused is shared state that would keep the next test silent.
        SplashScreen.musicPaused = false
    }

    @Test
    fun losingAudioFocusPausesTheLessonPlayer() {
        val main = Host.startHome()
        Host.tapCard(main, 0)
        Host.awaitSoundStart(1000)
        assertTrue(MainActivity.mediaPlayer.isPlaying)
        // A transient loss of audio focus is enough to pause the lesson player.
        main.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertFalse(MainActivity.mediaPlayer.isPlaying)
    }

    @Test
    fun backGoesBackAScreenAndLeavesFromHome() {
        val main = Host.startHome()
        Host.tapCard(main, 0)
        val toolbar = toolbar(main)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        Host.idle()
        assertTrue(Host.screen(main) is CategoryFragment)

        Host.aboutAndBack(main)
        assertTrue(Host.screen(main) is CategoryFragment)
        // Going to About and back keeps the app open, while back from home finishes the activity.
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aboutUsShowsTheVersionClosesRatesSharesAndStartsAPurchaseThatFails() {
        val main = Host.startHome()
        val about = Host.openAbout(main).requireView()
        assertEquals("1.0.0.3", about.findViewById<TextView>(ViewIds.version).text.toString())

        // A rating starts the market listing intent when nothing prevents it; the next test covers
        // the fallback.
        about.findViewById<RatingBar>(ViewIds.rateApp).rating = 5f
        assertEquals("market://$listing", shadowOf(main).nextStartedActivity.dataString)
        about.findViewById<CardView>(ViewIds.mShare).performClick()
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://play.google.com/store/apps/$listing", share.getStringExtra(Intent.EXTRA_TEXT))

        // Without the purchase no dialog appears, and the user stays without ad-free status after
        // the failed purchase.
        about.findViewById<CardView>(ViewIds.mBuyVersion).performClick()
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(main.getPurchasePreferences().isAdFree())

        about.findViewById<TextView>(ViewIds.btnClose).performClick()
        Host.idle()
        assertTrue(Host.screen(main) is CategoryFragment)
    }

    @Test
    fun ratingFallsBackToTheWebListingWithoutAStoreApp() {
        val main = Host.startHome()
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/$listing"))
        // Only the web intent is made resolvable and activity checks are turned on. The market
        // intent therefore cannot start, and the rating falls back to the web listing.
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo())
        shadowOf(app).checkActivities(true)
        Host.openAbout(main).requireView().findViewById<RatingBar>(ViewIds.rateApp).rating = 3f
        assertEquals(web.dataString, shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun aPurchasedUserGetsTheProDialogAndNoBanner() {
        // Owning the SKU before start makes the user ad-free: the buy card shows the pro-version
        // dialog and a lesson hides its banner.
        IabHelper.setOwnedForTest(app.getString(R.string.app_sku), true)
        val main = Host.startHome()
        assertTrue(main.getPurchasePreferences().isAdFree())
        Host.openAbout(main).requireView().findViewById<CardView>(ViewIds.mBuyVersion).performClick()
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("You are already using 'Pro Version'.", message.text.toString())

        main.onBackPressed()
        Host.idle()
        assertEquals(android.view.View.GONE, Host.tapCard(main, 0).requireView().findViewById<AdView>(ViewIds.adBanner).visibility)
    }

    @Test
    fun anUnpaidUserSeesTheLessonBanner() {
        val main = Host.startHome()
        assertFalse(main.getPurchasePreferences().isAdFree())
        // Card 2 is the numbers lesson. For an unpaid user its banner is visible and its text
        // reads Ad.
        val banner = Host.tapCard(main, 2).requireView().findViewById<AdView>(ViewIds.adBanner)
        assertEquals(android.view.View.VISIBLE, banner.visibility)
        assertEquals("Ad", banner.text.toString())
    }

    @Test
    fun nextChapterFollowsTheChapterOrder() {
        val main = Host.startHome()
        // Returns the Chapter argument of the next chapter's bundle, or null when there is none.
        fun next(chapter: String) = main.getNextChapterBundle(chapter)?.getString("Chapter")
        // The order follows the Chapter enum with two exceptions checked here: MUSIC wraps around
        // to Vowels, and Consonants gives no bundle at all.
        assertEquals("Vowels", next("MUSIC"))
        assertEquals("Consonants", next("Vowels"))
        assertNull(next("Consonants"))
        assertEquals("FRUITS_NAME", next("HindiCounting"))
        assertEquals("VEGETABLES_NAME", next("FRUITS_NAME"))
        assertEquals("MUSIC", next("INSECTS_NAME"))
    }
}

/*
 * Robolectric tests for the letter lessons: the vowel and consonant slides with their sounds and
 * navigation, the practice dialog and exercise, the exercise results, the automatic slide show,
 * and the list view with its ad rows. Each test starts from the home screen through Host and
 * drives the real screens with taps, swipes and lifecycle calls. It then checks views, the shared
 * lesson player and the current fragment. tearDown closes every screen and clears the test
 * purchase flag, because the player, BottomMenuAdapter.selectedPosition and the owned state are
 * shared between tests.
 */
package com.brarazo.hindikidslearning

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarazo.hindikidslearning.adapter.BottomMenuAdapter
import com.brarazo.hindikidslearning.billing.IabHelper
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.controllers.activities.SlideShowAlphabets
import com.brarazo.hindikidslearning.dto.ExerciseAlphabetDto
import com.brarazo.hindikidslearning.dto.ExerciseResultDto
import com.brarazo.hindikidslearning.fragments.AlphabetFragment
import com.brarazo.hindikidslearning.fragments.CategoryFragment
import com.brarazo.hindikidslearning.fragments.ExerciseFragment
import com.brarazo.hindikidslearning.fragments.ExerciseResultFragment2
import com.brarazo.hindikidslearning.fragments.NumberFragment
import com.brarazo.hindikidslearning.fragments.SlideShowFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlphabetTest {
    private val res = RuntimeEnvironment.getApplication().resources

    @After
    fun tearDown() {
        Host.closeAll()
        IabHelper.setOwnedForTest(res.getString(R.string.app_sku), false)
    }


    /**
     * Looks up the view of whichever screen is current; tests call this again after navigating,
     * because the screen changes.
     */
    private fun lessonView(main: MainActivity) = Host.screen(main).requireView()

    /**
     * Pairs whether the lesson player is running with the resource id the shadow player was last
     * given, so one assertion checks both.
     */
    private fun playing() = MainActivity.mediaPlayer.isPlaying to shadowOf(MainActivity.mediaPlayer).sourceResId

    private fun swipe(view: View, fromX: Float, toX: Float) {
        val time = SystemClock.uptimeMillis()
        val slides = view.findViewById<View>(ViewIds.itemsRecyclerView)
        // A down at fromX and an up at toX 50 ms later make one horizontal drag at height 2.
        slides.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 2f, 0))
        slides.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, toX, 2f, 0))
        Host.idle()
    }

    @Test
    fun vowelLessonShowsEachLetterPlaysItsSoundsAndMovesWithinBounds() {
        val main = Host.startHome()
        val view = Host.tapCard(main, 0).requireView()
        val slides = view.findViewById<RecyclerView>(ViewIds.itemsRecyclerView)
        val position = { (slides.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() }
        // The vowel lesson must hold 13 slides, so the last one is index 12, which the
        // practice-dialog test relies on.
        assertEquals(13, slides.adapter!!.itemCount)
        // Each vowel entry is a dash-separated record. The test expects fields 0 and 1, joined by
        // a space, as the short form and field 4 as the English text.
        val first = res.getStringArray(R.array.hindiVowels)[0].split("-")
        val slide = slides.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(first[0] + " " + first[1], slide.findViewById<TextView>(ViewIds.shortAlphaDbl).text.toString())
        assertEquals(first[4], slide.findViewById<TextView>(ViewIds.englishAlphaDbl).text.toString())

        // The first slide's sound must start by itself, since binding a slide asks for its main
        // sound.
        Host.awaitSoundStart(1000)
        assertEquals(true to Host.ids(R.array.vowelsMp3)[0], playing())
        // A next tap right after the sound starts leaves the position at 0, while the same tap
        // after 300 ms of idle time moves to 1; prev on the first slide stays at 0.
        Host.tap(view.findViewById<LinearLayout>(ViewIds.next))
        assertEquals(0, position())
        Host.idle(300)
        Host.tap(view.findViewById<LinearLayout>(ViewIds.prev))
        assertEquals(0, position())
        Host.tap(view.findViewById<LinearLayout>(ViewIds.next))
        assertEquals(1, position())
        // Moving to a slide also moves the thumbnail highlight, which is shared through
        // BottomMenuAdapter.selectedPosition.
        assertEquals(1, BottomMenuAdapter.selectedPosition)

        // Tapping the letter picture on slide 1 loads that vowel's entry from hindiVowelFirst
        // rather than the slide sound.
        slides.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(ViewIds.imgTextVowelsDbl).performClick()
        assertEquals(Host.ids(R.array.hindiVowelFirst)[1], shadowOf(MainActivity.mediaPlayer).sourceResId)
        Host.awaitSoundStart(0)
        Host.idle(300)
        // A right-to-left swipe (300 to 100) goes forward and a left-to-right swipe goes back.
        // Each swipe follows idle time, just as the working taps above do.
        swipe(view, 300f, 100f)
        assertEquals(2, position())
        Host.awaitSoundStart(1000)
        Host.idle(300)
        swipe(view, 100f, 300f)
        assertEquals(1, position())
        // re_listen replays the current slide's main sound, here slide 1's entry in vowelsMp3.
        view.findViewById<ImageView>(ViewIds.re_listen).performClick()
        Host.awaitSoundStart(0)
        assertEquals(true to Host.ids(R.array.vowelsMp3)[1], playing())

        Host.awaitSoundStart(1000)
        Host.idle(300)
        // Once the sound checkbox is toggled, re_listen no longer starts the player.
        view.findViewById<CheckBox>(ViewIds.sound).performClick()
        view.findViewById<ImageView>(ViewIds.re_listen).performClick()
        Host.awaitSoundStart(1000)
        assertFalse(MainActivity.mediaPlayer.isPlaying)
    }

    @Test
    fun leavingWhileALetterPlaysKeepsTheSlidesMoving() = Host.leaveWhilePlayingThenNext(Host.startHome(), 0)

    @Test
    fun thePracticeDialogAfterTheLastLetterOpensTheExercise() {
        val main = Host.startHome()
        Host.tapCard(main, 0)
        // After the last slide's sound, the lesson highlights thumbnail 12 and shows the practice
        // dialog; its positive button opens the exercise.
        Host.hearLastSlide(main)
        assertEquals(12, BottomMenuAdapter.selectedPosition)
        assertTrue(main.alertDialog.isShowing)
        main.alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idle()
        assertTrue(Host.screen(main) is ExerciseFragment)
    }

    @Test
    fun homeAndNextChapterLeaveTheLesson() {
        val main = Host.startHome()
        Host.tapCard(main, 0)
        lessonView(main).findViewById<ImageView>(ViewIds.nextChapter).performClick()
        Host.idle()
        // Next chapter goes from Vowels to Consonants (6 slides) and then to the numbers screen;
        // home goes back to the chapter grid.
        assertEquals("Consonants", Host.screen(main).arguments!!.getString("Chapter"))
        assertEquals(6, lessonView(main).findViewById<RecyclerView>(ViewIds.itemsRecyclerView).adapter!!.itemCount)
        lessonView(main).findViewById<ImageView>(ViewIds.nextChapter).performClick()
        Host.idle()
        assertTrue(Host.screen(main) is NumberFragment)
        // Back first returns to the home grid so that card 1, the consonants, can be opened again.
        Host.tapCard(main.also { it.onBackPressed(); Host.idle() }, 1)
        lessonView(main).findViewById<ImageView>(ViewIds.homeChapter).performClick()
        Host.idle()
        assertTrue(Host.screen(main) is CategoryFragment)
    }

    @Test
    fun exerciseAsksEveryQuestionAndHandsTheAnswersToTheResults() {
        val main = Host.startHome()
        Host.tapCard(main, 0)
        val exercise = Host.startPractice(main) as ExerciseFragment
        val view = exercise.requireView()
        val type = object : TypeToken<List<ExerciseAlphabetDto>>() {}.type
        val questions: List<ExerciseAlphabetDto> = Gson().fromJson(exercise.arguments!!.getString("Exercise_Question"), type)
        assertEquals(res.getStringArray(R.array.vowelExercise).size, questions.size)
        assertEquals("सही स्वर का चयन करें", view.findViewById<TextView>(ViewIds.text).text.toString())
        // Right answers for all but the first question.
        Host.answerAll(view, questions.size) { card, i ->
            listOf(ViewIds.option1, ViewIds.option2, ViewIds.option3).map { card.findViewById<TextView>(it) }
                .first { (it.text == questions[i].result) == (i > 0) }
        }
        val results = Host.screen(main) as ExerciseResultFragment2
        // One wrong answer out of all the questions gives size - 1 as the shown score.
        assertEquals((questions.size - 1).toString(), results.requireView().findViewById<TextView>(ViewIds.scoreText).text.toString())
    }

    private fun showResults(main: MainActivity, results: List<ExerciseResultDto>) = Host.showResults(main, ExerciseResultFragment2(), results)

    @Test
    fun resultsShowEachAnswerTheScoreAndConfettiForAMajority() {
        val main = Host.startHome()
        // The arguments follow ExerciseAdapter's records: score and view type are 1 for right and
        // 0 for wrong, followed by the object name and the given answer.
        val right = ExerciseResultDto(R.drawable.pic_red_circle, "अ", 1, 1, "अनार", "अ")
        val wrong = ExerciseResultDto(R.drawable.pic_teal_square, "आ", 0, 0, "आम", "इ")
        val view = showResults(main, listOf(right, wrong, right))
        val score = view.findViewById<TextView>(ViewIds.scoreText)
        // Two right out of three beats 3 / 2 = 1, so the score turns green and confetti appears.
        assertEquals("2", score.text.toString())
        assertEquals(Color.parseColor("#00A859"), (score.background as ColorDrawable).color)
        val grid = view.findViewById<RecyclerView>(ViewIds.resultRecyclerView)
        val wrongCard = grid.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("इ", wrongCard.findViewById<TextView>(ViewIds.givenAnswerWrong).text.toString())
        // A wrong card shows the given answer on its own, and the right letter together with its
        // object name.
        assertEquals("आ आम", wrongCard.findViewById<TextView>(ViewIds.correctAnswer).text.toString())
        assertEquals("अनार", grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(ViewIds.correctGivenAnswer).text.toString())
        assertTrue(Host.hasConfetti(view))
        // The score and rows must survive the result screen being rebuilt.
        Host.resultsStayWhenRebuilt(main, ExerciseResultFragment2(), "2", 3)
    }

    @Test
    fun halfRightIsNoMajority() {
        val main = Host.startHome()
        // One right out of two does not beat 2 / 2 = 1, so there is neither a green score nor
        // confetti.
        val view = showResults(main, listOf(ExerciseResultDto(0, "अ", 1, 1, "अनार", "अ"), ExerciseResultDto(0, "आ", 0, 0, "आम", "इ")))
        assertFalse(Host.hasConfetti(view))
        assertFalse(view.findViewById<TextView>(ViewIds.scoreText).background.let { it is ColorDrawable && it.color == Color.parseColor("#00A859") })
    }

    private fun openSlideShow(main: MainActivity, card: Int): SlideShowAlphabets {
        Host.tapCard(main, card)
        lessonView(main).findViewById<LinearLayout>(ViewIds.slide_show).performClick()
        // The lesson starts SlideShowAlphabets by intent; the test picks up that intent and
        // launches the activity from it.
        val intent: Intent = shadowOf(main).nextStartedActivity
        return Host.launch(SlideShowAlphabets::class.java, intent).get()
    }

    @Test
    fun slideShowPlaysEveryLetterInTurnAndFinishesAfterTheLast() {
        val main = Host.startHome()
        val show = openSlideShow(main, 1)
        val toolbarColor = (main.findViewById<View>(ViewIds.toolbar).background as ColorDrawable).color
        assertEquals(toolbarColor, (show.findViewById<View>(ViewIds.bottomButtons).background as ColorDrawable).color)
        val sounds = Host.ids(R.array.constantsMp3)
        // Every consonant sound plays once, in order, through the slide show's player, and then
        // the activity finishes.
        assertEquals(sounds, Host.playThrough(show, "player", sounds.size))
        assertTrue(show.isFinishing)
    }


    @Test
    fun slideShowPausesResumesAndCloses() {
        val show = openSlideShow(Host.startHome(), 0)
        assertEquals("रुकें", show.findViewById<Button>(ViewIds.pauseSlide).text.toString())
        Host.pauseResumeClose(show, "player")
    }

    @Test
    fun listShowsEveryLetterWithAnAdRowBeforeTheEleventhAndPlaysTheTappedRows() {
        val main = Host.startHome()
        Host.tapCard(main, 0)
        lessonView(main).findViewById<ImageView>(ViewIds.to_vertical).performClick()
        Host.idle()
        val list = (Host.screen(main) as SlideShowFragment).requireView().findViewById<RecyclerView>(ViewIds.verticalRecyclerView)
        // 13 letters plus one ad row before the eleventh letter make 14 rows.
        assertEquals(14, list.adapter!!.itemCount)
        Host.adRowAndTwoRowsPlay(list, ViewIds.cardView, Host.ids(R.array.vowelsMp3))
        main.onBackPressed()
        Host.idle()
        assertTrue(Host.screen(main) is AlphabetFragment)
    }

    @Test
    fun aPurchasedUserGetsTheListWithoutAdRows() {
        // Owning the SKU before start makes the list drop its ad row, leaving 13 rows.
        IabHelper.setOwnedForTest(res.getString(R.string.app_sku), true)
        val main = Host.startHome()
        Host.tapCard(main, 0)
        lessonView(main).findViewById<ImageView>(ViewIds.to_vertical).performClick()
        Host.idle()
        val list = Host.screen(main).requireView().findViewById<RecyclerView>(ViewIds.verticalRecyclerView)
        assertEquals(13, list.adapter!!.itemCount)
    }
}

/*
 * Drives the app under Robolectric, through Host, into the numbers chapter (home card 2). It
 * checks the twenty counting slides, their clips and controls, the counting exercise and its
 * results, the SlideShowCounting activity and the vertical list with its ad row. Each test starts
 * from Host.startHome, where every clip lasts 300 ms, and tearDown stops and destroys every
 * launched activity through Host.closeAll. Expected texts and clip ids come from
 * counting_one_to_twenty, countingMp3 and countingExercise, the arrays the app shows and plays.
 */
package com.brarazo.hindikidslearning

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarazo.hindikidslearning.adapter.BottomMenuAdapter
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.controllers.activities.SlideShowCounting
import com.brarazo.hindikidslearning.dto.CountingResultDto
import com.brarazo.hindikidslearning.dto.ExerciseCountingDto
import com.brarazo.hindikidslearning.fragments.CategoryFragment
import com.brarazo.hindikidslearning.fragments.CountingSlideShowFragment
import com.brarazo.hindikidslearning.fragments.ExerciseFragment3
import com.brarazo.hindikidslearning.fragments.ExerciseNavigator
import com.brarazo.hindikidslearning.fragments.LessonFragment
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
class NumbersTest {
    private val res = RuntimeEnvironment.getApplication().resources

    @After
    fun tearDown() = Host.closeAll()


    private fun view(main: MainActivity) = Host.screen(main).requireView()

    @Test
    fun numbersLessonShowsOneToTwentyWithTheirSoundsAndControls() {
        val main = Host.startHome()
        val view = Host.tapCard(main, 2).requireView()
        val slides = view.findViewById<RecyclerView>(ViewIds.itemsRecyclerView)
        assertEquals(20, slides.adapter!!.itemCount)
        val first = slides.findViewHolderForAdapterPosition(0)!!.itemView
        // Each counting string splits on '-' into three parts. A slide shows its number in text3
        // and the parts in text4, text1 and text2, so the first slide of "a-b-c" reads 1, a, b, c.
        val parts = res.getStringArray(R.array.counting_one_to_twenty)[0].split("-")
        assertEquals(listOf("1", parts[0], parts[1], parts[2]),
            listOf(ViewIds.text3, ViewIds.text4, ViewIds.text1, ViewIds.text2).map { first.findViewById<TextView>(it).text.toString() })

        // The app's timer starts the first clip, countingMp3[0], after about a second.
        Host.awaitSoundStart(1000)
        assertTrue(MainActivity.mediaPlayer.isPlaying)
        assertEquals(Host.ids(R.array.countingMp3)[0], shadowOf(MainActivity.mediaPlayer).sourceResId)
        // Next is not clickable while the clip plays, so this tap is ignored; after 300 ms the
        // clip has ended and the taps below take effect.
        Host.tap(view.findViewById<LinearLayout>(ViewIds.next))
        assertEquals(0, BottomMenuAdapter.selectedPosition)
        Host.idle(300)
        Host.tap(view.findViewById<LinearLayout>(ViewIds.prev))
        assertEquals(0, BottomMenuAdapter.selectedPosition)
        Host.tap(view.findViewById<LinearLayout>(ViewIds.next))
        // A working next scrolls the slide strip and moves the thumbnail selection together, both
        // to 1.
        assertEquals(1, (slides.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertEquals(1, BottomMenuAdapter.selectedPosition)

        Host.hearLastSlide(main)
        // hearLastSlide tapped the last thumbnail, and the slide strip followed it to slide 19.
        assertEquals(19, (slides.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertTrue(main.alertDialog.isShowing)
        // The negative button only closes the practice dialog and leaves the lesson shown.
        main.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.idle()
        assertFalse(main.alertDialog.isShowing)

        // With the sound box unticked, re-listen starts no clip.
        view.findViewById<CheckBox>(ViewIds.sound).performClick()
        view.findViewById<ImageView>(ViewIds.re_listen).performClick()
        Host.awaitSoundStart(1000)
        assertFalse(MainActivity.mediaPlayer.isPlaying)

        // The chapter after the numbers is the fruits lesson.
        view.findViewById<ImageView>(ViewIds.nextChapter).performClick()
        Host.idle()
        assertEquals("FRUITS_NAME", (Host.screen(main) as LessonFragment).arguments!!.getString("Chapter"))
        // Back returns to the grid; card 2 is tapped again to get a new lesson whose home button
        // leads back to the category screen.
        main.onBackPressed()
        Host.idle()
        Host.tapCard(main, 2).requireView().findViewById<ImageView>(ViewIds.homeChapter).performClick()
        Host.idle()
        assertTrue(Host.screen(main) is CategoryFragment)
    }

    @Test
    fun leavingWhileANumberPlaysKeepsTheSlidesMoving() = Host.leaveWhilePlayingThenNext(Host.startHome(), 2)

    @Test
    fun exercisePicksAPicturePerQuestionAndOpensTheResults() {
        val main = Host.startHome()
        Host.tapCard(main, 2)
        val exercise = Host.startPractice(main) as ExerciseFragment3
        val type = object : TypeToken<List<ExerciseCountingDto>>() {}.type
        val questions: List<ExerciseCountingDto> = Gson().fromJson(exercise.arguments!!.getString("Exercise_Question"), type)
        // One question per entry of the first counting exercise array, compared by count only.
        assertEquals(res.getStringArray(Host.ids(R.array.countingExercise)[0]).size, questions.size)
        // The right picture for the first two questions, a wrong one after that.
        Host.answerAll(exercise.requireView(), questions.size) { card, i ->
            val q = questions[i]
            // Each question card shows its question as the text of a button.
            assertEquals(q.question, card.findViewById<Button>(ViewIds.question).text.toString())
            // The right picture only for i < 2, so the score is 2 whenever there are at least two
            // questions.
            Host.picture(card, listOf(q.option1, q.option2, q.option3, q.option4), q.result, i < 2)
        }
        // The counting results are shown by ExerciseNavigator, with one row per question asked.
        val results = (Host.screen(main) as ExerciseNavigator).requireView()
        assertEquals("2", results.findViewById<TextView>(ViewIds.scoreText).text.toString())
        assertEquals(questions.size, results.findViewById<RecyclerView>(ViewIds.resultRecyclerView).adapter!!.itemCount)
    }

    /**
     * Result screen with one row per vararg value, the DTO's last field; the score counts the 1s,
     * as the tests below show.
     */
    private fun results(main: MainActivity, vararg correct: Int) = Host.showResults(main, ExerciseNavigator(),
        correct.map { CountingResultDto(R.drawable.pic_red_circle, R.drawable.pic_blue_square, it) })


    @Test
    fun resultsScoreTheAnswersAndCelebrateAMajorityOnly() {
        val main = Host.startHome()
        // Two of three: score 2 on green, three rows and confetti.
        val won = results(main, 1, 1, 0)
        val score = won.findViewById<TextView>(ViewIds.scoreText)
        assertEquals("2", score.text.toString())
        assertEquals(Color.parseColor("#00A859"), (score.background as ColorDrawable).color)
        assertEquals(3, won.findViewById<RecyclerView>(ViewIds.resultRecyclerView).adapter!!.itemCount)
        assertTrue(Host.hasConfetti(won))
        Host.resultsStayWhenRebuilt(main, ExerciseNavigator(), "2", 3)
        // The close button on the result screen returns to the category grid.
        Host.screen(main).requireView().findViewById<TextView>(ViewIds.close).performClick()
        Host.idle()
        assertTrue(Host.screen(main) is CategoryFragment)

        // One of two is not a majority: score 1 and no confetti.
        val lost = results(main, 1, 0)
        assertEquals("1", lost.findViewById<TextView>(ViewIds.scoreText).text.toString())
        assertFalse(Host.hasConfetti(lost))
    }


    @Test
    fun slideShowPlaysEveryNumberInTurnAndFinishesAfterTheLast() {
        val main = Host.startHome()
        Host.tapCard(main, 2).requireView().findViewById<LinearLayout>(ViewIds.slide_show).performClick()
        val show = Host.launch(SlideShowCounting::class.java, shadowOf(main).nextStartedActivity).get()
        // Twenty slides whose clips must play in countingMp3 order, each earlier player released
        // before the next starts; the show then finishes.
        assertEquals(Host.ids(R.array.countingMp3), Host.playThrough(show, "mediaPlayer", 20))
        assertTrue(show.isFinishing)
    }

    @Test
    fun slideShowPausesResumesAndCloses() {
        val main = Host.startHome()
        Host.tapCard(main, 2).requireView().findViewById<LinearLayout>(ViewIds.slide_show).performClick()
        // Pause swaps the button label and stops the clip, pressing again restarts it, and close
        // finishes the activity.
        Host.pauseResumeClose(Host.launch(SlideShowCounting::class.java, shadowOf(main).nextStartedActivity).get(), "mediaPlayer")
    }

    @Test
    fun listShowsEveryNumberWithAnAdRowAndPlaysTheTappedRows() {
        val main = Host.startHome()
        Host.tapCard(main, 2).requireView().findViewById<ImageView>(ViewIds.to_vertical).performClick()
        Host.idle()
        val list = (Host.screen(main) as CountingSlideShowFragment).requireView().findViewById<RecyclerView>(ViewIds.verticalRecyclerView)
        // 21 rows: twenty numbers plus one ad row at position 10.
        assertEquals(21, list.adapter!!.itemCount)
        val first = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(ViewIds.text1).text.toString() }
        // A list row shows the middle part of its counting string in text1.
        assertEquals(res.getStringArray(R.array.counting_one_to_twenty)[0].split("-")[1], first())
        Host.adRowAndTwoRowsPlay(list, ViewIds.itemCardView, Host.ids(R.array.countingMp3))
    }
}

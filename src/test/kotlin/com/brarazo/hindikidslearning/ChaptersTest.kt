/*
 * Drives the app under Robolectric, through Host, from the home grid into each picture chapter
 * (cards 3 to 18). It checks toolbar titles and colours, item rows, lesson sounds and navigation,
 * the practice exercise, its result screen, the slide-show activity and the vertical list. Every
 * test starts from Host.startHome, which resets process state and makes every lesson clip last 300
 * ms. tearDown stops and destroys each launched activity through Host.closeAll, so none outlives
 * its test. Most expected values are read from the same string and typed arrays the app uses, so
 * the tests follow resource edits.
 */
package com.brarazo.hindikidslearning

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.brarazo.hindikidslearning.adapter.BottomMenuAdapter
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.controllers.activities.SlideShowItems
import com.brarazo.hindikidslearning.dto.ExerciseItemDto
import com.brarazo.hindikidslearning.dto.ItemsResultDto
import com.brarazo.hindikidslearning.fragments.AlphabetFragment
import com.brarazo.hindikidslearning.fragments.CategoryFragment
import com.brarazo.hindikidslearning.fragments.ExerciseFragment2
import com.brarazo.hindikidslearning.fragments.ExerciseResultFragment
import com.brarazo.hindikidslearning.fragments.ItemsSlideShowFragment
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
class ChaptersTest {
    /**
     * Resources of the Robolectric application, read for the expected titles, colours, item texts
     * and clip ids.
     */
    private val res = RuntimeEnvironment.getApplication().resources

    @After
    fun tearDown() = Host.closeAll()


    /**
     * Looks up the fragment in the main container on each call, so after a navigation it returns
     * the new screen's view, not a stale one.
     */
    private fun view(main: MainActivity) = Host.screen(main).requireView()

    private fun items(main: MainActivity) = view(main).findViewById<RecyclerView>(ViewIds.itemsRecyclerView)

    @Test
    fun eachChapterCardOpensItsTitleColoursAndItems() {
        val main = Host.startHome()
        val titles = res.getStringArray(R.array.fragmentsTitle)
        val colours = res.getStringArray(R.array.toolBarColor)
        // One typed array per chapter in grid order, so card N maps to chapters[N - 3]. Entry 0 of
        // each is the string array of item texts; other tests read entry 6 as the clip ids.
        val chapters = listOf(R.array.fruitArray, R.array.vegetablesArray, R.array.flowersArray, R.array.birdsArray,
            R.array.wildAnimalsArray, R.array.domesticAnimalsArray, R.array.seasonsArray, R.array.furnitureArray,
            R.array.transportsArray, R.array.bodyPartsArray, R.array.colorArray, R.array.spicesArray, R.array.daysArray,
            R.array.monthsArray, R.array.insectsArray, R.array.musicArray)
        // Cards 3 through 18 are the sixteen chapters above; pressing back at the end of each pass
        // returns to the grid for the next tap.
        for (card in 3..18) {
            Host.tapCard(main, card)
            val toolbar = main.findViewById<Toolbar>(ViewIds.toolbar)
            // A title may have a second line; the toolbar shows only the part before the first
            // newline, e.g. "A\nB" shows "A".
            assertEquals(titles[card].split("\n")[0], toolbar.title)
            // The cast assumes the toolbar background is a plain ColorDrawable; any other drawable
            // fails the test with a ClassCastException.
            assertEquals(Color.parseColor(colours[card]), (toolbar.background as ColorDrawable).color)
            val texts = res.getStringArray(Host.ids(chapters[card - 3])[0])
            assertEquals(texts.size, items(main).adapter!!.itemCount)
            val first = items(main).findViewHolderForAdapterPosition(0)!!.itemView
            // Each text reads "upper#lower": text1 shows the part before '#', and text2 the part
            // after with every '/' turned into a line break, so "x#a/b" shows "x" and "a\nb".
            assertEquals(texts[0].split("#")[0], first.findViewById<TextView>(ViewIds.text1).text.toString())
            assertEquals(texts[0].split("#")[1].replace("/", "\n"), first.findViewById<TextView>(ViewIds.text2).text.toString())
            main.onBackPressed()
            Host.idle()
        }
    }

    @Test
    fun fruitLessonPlaysItemSoundsMovesWithinBoundsAndOffersThePractice() {
        val main = Host.startHome()
        val view = Host.tapCard(main, 3).requireView()
        // Entry 6 of the fruit typed array is itself an array of clip ids in slide order, matched
        // against the player's source below.
        val sounds = Host.ids(Host.ids(R.array.fruitArray)[6])
        // The first clip is started by the app's timer after about a second, so the wait spans
        // that delay.
        Host.awaitSoundStart(1000)
        assertTrue(MainActivity.mediaPlayer.isPlaying)
        assertEquals(sounds[0], shadowOf(MainActivity.mediaPlayer).sourceResId)
        // While the clip plays, next is not clickable, and Host.tap (unlike performClick) then
        // does nothing, so the selection stays at 0.
        Host.tap(view.findViewById<LinearLayout>(ViewIds.next))
        assertEquals(0, BottomMenuAdapter.selectedPosition)
        // 300 ms lets the clip end; after that prev on the first slide still stays at 0, and next
        // moves to 1 and plays the second clip.
        Host.idle(300)
        Host.tap(view.findViewById<LinearLayout>(ViewIds.prev))
        assertEquals(0, BottomMenuAdapter.selectedPosition)
        Host.tap(view.findViewById<LinearLayout>(ViewIds.next))
        assertEquals(1, BottomMenuAdapter.selectedPosition)
        Host.awaitSoundStart(1000)
        assertEquals(sounds[1], shadowOf(MainActivity.mediaPlayer).sourceResId)
        Host.idle(300)

        // Unticking the sound box mutes: re-listen then starts nothing. Ticking it again starts
        // the current clip at once, hence the zero delay.
        view.findViewById<CheckBox>(ViewIds.sound).performClick()
        view.findViewById<ImageView>(ViewIds.re_listen).performClick()
        Host.awaitSoundStart(1000)
        assertFalse(MainActivity.mediaPlayer.isPlaying)
        view.findViewById<CheckBox>(ViewIds.sound).performClick()
        Host.awaitSoundStart(0)
        assertTrue(MainActivity.mediaPlayer.isPlaying)
        Host.idle(300)

        // Once the last slide's clip has ended, the app shows the practice dialog, and its
        // positive button opens the picture exercise.
        Host.hearLastSlide(main)
        assertTrue(main.alertDialog.isShowing)
        main.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idle()
        assertTrue(Host.screen(main) is ExerciseFragment2)
    }

    @Test
    fun leavingWhileAFruitPlaysKeepsTheItemsMoving() = Host.leaveWhilePlayingThenNext(Host.startHome(), 3)

    @Test
    fun nextChapterFollowsTheCardsAndMusicLeadsToTheVowels() {
        val main = Host.startHome()
        Host.tapCard(main, 3)
        // From the first chapter, next chapter opens the lesson for the following card, identified
        // by its "Chapter" argument.
        view(main).findViewById<ImageView>(ViewIds.nextChapter).performClick()
        Host.idle()
        assertEquals("VEGETABLES_NAME", (Host.screen(main) as LessonFragment).arguments!!.getString("Chapter"))
        view(main).findViewById<ImageView>(ViewIds.homeChapter).performClick()
        Host.idle()
        assertTrue(Host.screen(main) is CategoryFragment)
        // Card 18 is the last chapter, so its next chapter leaves the picture lessons for the
        // alphabet screen.
        Host.tapCard(main, 18)
        view(main).findViewById<ImageView>(ViewIds.nextChapter).performClick()
        Host.idle()
        assertEquals("Vowels", (Host.screen(main) as AlphabetFragment).arguments!!.getString("Chapter"))
    }

    @Test
    fun exerciseAsksTheChaptersQuestionsAndOpensTheResults() {
        val main = Host.startHome()
        Host.tapCard(main, 3)
        val exercise = Host.startPractice(main) as ExerciseFragment2
        val view = exercise.requireView()
        assertEquals(res.getString(R.string.itemsExerciseTitle, "फल"), view.findViewById<TextView>(ViewIds.text).text.toString())
        // The exercise receives its questions as JSON in the "Exercise_Question" argument; the
        // TypeToken keeps the list's element type for Gson.
        val type = object : TypeToken<List<ExerciseItemDto>>() {}.type
        val questions: List<ExerciseItemDto> = Gson().fromJson(exercise.arguments!!.getString("Exercise_Question"), type)
        // Compared as sets, so question order and duplicates do not affect the check.
        assertEquals(res.getStringArray(Host.ids(R.array.fruitsExercise)[0]).toSet(), questions.map { it.question }.toSet())
        Host.answerAll(view, questions.size) { card, i ->
            val q = questions[i]
            // right is false only for i = 0, so the first question gets a wrong picture and every
            // later one the right picture.
            Host.picture(card, listOf(q.option1, q.option2, q.option3, q.option4), q.result, i > 0)
        }
        val results = (Host.screen(main) as ExerciseResultFragment).requireView()
        // Hence the score is one less than the question count, e.g. 9 questions score 8.
        assertEquals((questions.size - 1).toString(), results.findViewById<TextView>(ViewIds.scoreText).text.toString())
    }

    /**
     * Builds a result screen with one row per vararg value, passed as each DTO's last field; both
     * pictures are the same in every row.
     */
    private fun results(main: MainActivity, vararg correct: Int) = Host.showResults(main, ExerciseResultFragment(),
        correct.map { ItemsResultDto(R.drawable.pic_red_circle, R.drawable.pic_blue_square, it) })


    @Test
    fun resultsScoreTheAnswersAndCelebrateAMajorityOnly() {
        val main = Host.startHome()
        // Two of three rows scored: score 2 on a green background, three rows, and confetti beside
        // the heading.
        val won = results(main, 1, 0, 1)
        val score = won.findViewById<TextView>(ViewIds.scoreText)
        assertEquals("2", score.text.toString())
        assertEquals(Color.parseColor("#00A859"), (score.background as ColorDrawable).color)
        assertEquals(3, won.findViewById<RecyclerView>(ViewIds.resultRecyclerView).adapter!!.itemCount)
        assertTrue(Host.hasConfetti(won))
        // The score and rows must survive both About Us closing over the screen and a new instance
        // built from the same arguments.
        Host.resultsStayWhenRebuilt(main, ExerciseResultFragment(), "2", 3)
        // One of two is not a majority, so no confetti is added.
        assertFalse(Host.hasConfetti(results(main, 0, 1)))
    }


    @Test
    fun slideShowPlaysEveryItemInTurnAndFinishesAfterTheLast() {
        val main = Host.startHome()
        // Card 15 is the days chapter (chapters[12]); its slide-show button records an intent that
        // the test launches as SlideShowItems.
        Host.tapCard(main, 15).requireView().findViewById<LinearLayout>(ViewIds.slide_show).performClick()
        val show = Host.launch(SlideShowItems::class.java, shadowOf(main).nextStartedActivity).get()
        // Seven slides: the clips heard, in order, must equal entry 6 of the days array, and every
        // player before the last must be released.
        assertEquals(Host.ids(Host.ids(R.array.daysArray)[6]), Host.playThrough(show, "mediaPlayer", 7))
        assertTrue(show.isFinishing)
    }

    @Test
    fun slideShowPausesResumesAndCloses() {
        val main = Host.startHome()
        Host.tapCard(main, 3).requireView().findViewById<LinearLayout>(ViewIds.slide_show).performClick()
        Host.pauseResumeClose(Host.launch(SlideShowItems::class.java, shadowOf(main).nextStartedActivity).get(), "mediaPlayer")
    }

    @Test
    fun monthsListHasAnAdRowBeforeTheEleventhAndPlaysTheTappedRows() {
        val main = Host.startHome()
        // Card 16 is the months chapter; to_vertical replaces the lesson with the vertical list.
        Host.tapCard(main, 16).requireView().findViewById<ImageView>(ViewIds.to_vertical).performClick()
        Host.idle()
        val list = (Host.screen(main) as ItemsSlideShowFragment).requireView().findViewById<RecyclerView>(ViewIds.verticalRecyclerView)
        // 13 rows: the item rows plus one ad row, which adRowAndTwoRowsPlay expects at position
        // 10.
        assertEquals(13, list.adapter!!.itemCount)
        val first = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(ViewIds.textUpper).text.toString() }
        assertEquals(res.getStringArray(Host.ids(R.array.monthsArray)[0])[0].split("#")[0], first())
        // Tapping rows 0 and 2 must play clips 0 and 2, which also holds because the ad sits after
        // row 2.
        Host.adRowAndTwoRowsPlay(list, ViewIds.itemCardView, Host.ids(Host.ids(R.array.monthsArray)[6]))
    }
}

/*
 * Shows the counting lesson as a horizontal row of slides built from parallel resource arrays,
 * with a thumbnail strip, prev/next buttons and swipe gestures that all move one shared position
 * index. refreshPosition is the single place that pushes that index into both lists and into the
 * fragment arguments under "NextPosition". Playing a slide's clip through the shared
 * MainActivity.mediaPlayer locks navigation until the clip completes. On the last slide,
 * completion instead offers a practice dialog, which opens an exercise built from shuffled
 * questions.
 */
package com.brarazo.hindikidslearning.fragments

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.Utils.NonScrollRecyclerView
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.adapter.BottomMenuAdapter
import com.brarazo.hindikidslearning.adapter.CountingAdapter
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.controllers.activities.SlideShowCounting
import com.brarazo.hindikidslearning.dto.ExerciseCountingDto
import com.brarazo.hindikidslearning.dto.HindiCountingDto
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class NumberFragment : BaseFragment(), View.OnClickListener, View.OnTouchListener {


    /**
     * Touch x coordinates saved on ACTION_DOWN and ACTION_UP so onTouch can measure the swipe
     * distance.
     */
    private var startX = 0F
    private var endX = 0F

    /**
     * Index of the current slide into slideList, mp3Ids and bottomMenuIds; onClick and onTouch
     * keep it within 0..slideList.lastIndex, while bottomMenuListener sets it to the tapped
     * thumbnail.
     */
    private var position: Int = 0
    /**
     * slideList, mp3Ids and bottomMenuIds are filled side by side in loadSlides, so one index
     * names the same slide in each; the adapters are handed these same list objects, so a refill
     * plus notify updates them.
     */
    private val slideList: ArrayList<HindiCountingDto> = ArrayList()
    /**
     * Reused scratch objects: each loop iteration overwrites their fields and stores a copy, so
     * list entries do not share one mutable instance.
     */
    private val tempSlide: HindiCountingDto = HindiCountingDto()
    private val tempQuestion: ExerciseCountingDto = ExerciseCountingDto()
    private val bottomMenuIds: ArrayList<Int> = ArrayList()
    private val mp3Ids: ArrayList<Int> = ArrayList()

    /**
     * Serialises the slides and their audio ids with Gson for both slideshow entry points; on
     * Lollipop and later it also passes the toolbar color, which requires the toolbar background
     * to be a ColorDrawable for the cast to succeed.
     */
    private fun createSlideShowBundle(): Bundle {
        return Bundle().apply {
            putString("SlideShowList", Gson().toJson(slideList))
            putString("SlideShowMp3", Gson().toJson(mp3Ids))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.putInt(
                    "ColorInt", (mainActivity.findViewById<Toolbar>(ViewIds.toolbar)
                        .background as ColorDrawable).color
                )
            }
        }
    }

    /**
     * Built on every call, so each exercise launch gets a newly shuffled question order from
     * buildExerciseJson.
     */
    private fun createExerciseBundle(): Bundle {
        return Bundle().apply {
            putString("Exercise_Question", buildExerciseJson())


        }
    }

    /**
     * Needs the fragment view to exist, so it runs from onViewCreated; every lookup goes through
     * requireView.
     */
    private fun setupClickListeners() {
        requireView().findViewById<ImageView>(ViewIds.homeChapter)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mainActivity.showFragment(CategoryFragment(), null, false)
                }
            }
            )

        // Any toggle replays the current slide; playSlide treats a checked box as muted, so
        // checking only unlocks navigation while unchecking plays the clip.
        requireView().findViewById<CheckBox>(ViewIds.sound)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                    playSlide(mp3Ids[position], 0)
                }
            }
            )

        requireView().findViewById<ImageView>(ViewIds.re_listen)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    playSlide(mp3Ids[position], 0)
                }
            }
            )

        requireView().findViewById<ImageView>(ViewIds.nextChapter)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mainActivity.showFragment(
                        LessonFragment(),
                        mainActivity.getNextChapterBundle("HindiCounting"),
                        false
                    )
                }
            }
            )

        requireView().findViewById<ImageView>(ViewIds.to_vertical)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mainActivity.showFragment(CountingSlideShowFragment(), createSlideShowBundle(), true)
                }
            }
            )

        // Prev and next share this fragment's onClick, which tells them apart by comparing the
        // clicked view.
        requireView().findViewById<LinearLayout>(ViewIds.prev).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.next).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.slide_show)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    openSlideShow()
                }
            }
            )
    }

    /**
     * Slides are changed through onTouch rather than by the list's own scrolling; this fragment is
     * the touch listener, which disableNavigation removes and enableNavigation restores.
     */
    private fun setupRecyclerViews() {
        requireView().findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView)
            .setHasFixedSize(true)
        requireView().findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView)
            .setOnTouchListener(this)
        requireView().findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView).setItemViewCacheSize(
            0
        )
        requireView().findViewById<RecyclerView>(ViewIds.itemsRecyclerView).layoutManager =
            LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.itemsRecyclerView).adapter =
            CountingAdapter(mainActivity, slideList, slideListener)
        requireView().findViewById<RecyclerView>(ViewIds.bottomMenuRecyclerView).adapter =
            BottomMenuAdapter(mainActivity, bottomMenuIds, bottomMenuListener)
    }

    private fun showAdBanner() {
        requireView().findViewById<AdView>(ViewIds.adBanner).apply {
            visibility = View.VISIBLE
            loadAd(MainActivity.adRequest)
        }
    }

    /**
     * Called when the last slide's clip completes; the isAdded check skips the dialog if the
     * fragment has already left its activity.
     */
    private fun offerPractice() {
        enableNavigation()
        if (isAdded) {
            showPracticeDialog()
        }
    }

    /**
     * Each string is split on "-": parts[0] goes to text4, parts[1] to text1 and parts[2] to
     * text2, so every entry needs at least two dashes. For example, "a-b-c" at index 0 gives text4
     * "a", text1 "b", text2 "c" and text3 "1". The three typed arrays are read at the same index
     * as the string, and an entry without a resource yields 0.
     */
    private fun loadSlides() {
        slideList.clear()
        mp3Ids.clear()
        bottomMenuIds.clear()
        val texts = resources.getStringArray(R.array.counting_one_to_twenty)
        val mainImages = resources.obtainTypedArray(R.array.hindiCountingMain)
        val secondImages = resources.obtainTypedArray(R.array.hindiCountingSecond)
        val mp3 = resources.obtainTypedArray(R.array.countingMp3)
        for ((textIndex, textItem) in texts.withIndex()) {
            val parts = textItem.split("-")
            tempSlide.image1 = mainImages.getResourceId(textIndex, 0)
            tempSlide.image2 = secondImages.getResourceId(textIndex, 0)
            bottomMenuIds.add(tempSlide.image1)
            tempSlide.text1 = parts[1]
            tempSlide.text2 = parts[2]
            tempSlide.text3 = (textIndex + 1).toString()
            tempSlide.text4 = parts[0]
            mp3Ids.add(mp3.getResourceId(textIndex, 0))
            slideList.add(tempSlide.copy())
        }
        recycleAll(mainImages, secondImages, mp3)
        // Only the slide list is notified here; the bottom strip is refreshed by refreshPosition
        // when onResume runs.
        requireView().findViewById<RecyclerView>(ViewIds.itemsRecyclerView).adapter!!.notifyDataSetChanged()
    }

    /**
     * countingExercise holds six array references: index 0 is the question strings, 1 to 4 the
     * option arrays and 5 the results. Question i takes entry i from each, and the list is
     * shuffled with a fresh Random before serialising.
     */
    @SuppressLint("ResourceType")
    private fun buildExerciseJson(): String {
        val list = ArrayList<ExerciseCountingDto>()
        val array = resources.obtainTypedArray(R.array.countingExercise)
        val texts = resources.getStringArray(array.getResourceId(0, 0))
        val questionOption1 = resources.obtainTypedArray(array.getResourceId(1, 0))
        val questionOption2 = resources.obtainTypedArray(array.getResourceId(2, 0))
        val questionOption3 = resources.obtainTypedArray(array.getResourceId(3, 0))
        val questionOption4 = resources.obtainTypedArray(array.getResourceId(4, 0))
        val questionResults = resources.obtainTypedArray(array.getResourceId(5, 0))
        for ((textIndex, textItem) in texts.withIndex()) {
            tempQuestion.question = textItem
            tempQuestion.option1 = questionOption1.getResourceId(textIndex, 0)
            tempQuestion.option2 = questionOption2.getResourceId(textIndex, 0)
            tempQuestion.option3 = questionOption3.getResourceId(textIndex, 0)
            tempQuestion.option4 = questionOption4.getResourceId(textIndex, 0)
            tempQuestion.result = questionResults.getResourceId(textIndex, 0)
            list.add(tempQuestion.copy())
        }
        recycleAll(array, questionOption1, questionOption2, questionOption3, questionOption4, questionResults)
        list.shuffle(Random())
        return Gson().toJson(list)
    }

    /**
     * The adapter's pos is ignored: a shake replays the current slide's clip after a 1000 ms
     * delay.
     */
    private val slideListener = object : CountingAdapter.OnItemShakeListener {
        override fun onItemShake(pos: Int) {
            playSlide(mp3Ids[position], 1000)
        }
    }

    /**
     * Tapping the already selected thumbnail replays its clip, while any other thumbnail only
     * scrolls the slides without playing audio.
     */
    private val bottomMenuListener = object : BottomMenuAdapter.BottomMenuListener {
        override fun onItemClick(pos: Int) {
            if (pos == position) {
                playSlide(mp3Ids[pos], 0)
            }
            requireView().findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView).scrollToPosition(pos)
            position = pos
        }
    }

    /**
     * "No" just closes the dialog; "yes" swaps in ExerciseFragment3 with a freshly built question
     * bundle.
     */
    private val dialogListener = DialogInterface.OnClickListener { dialogInterface, index ->
        when (index) {
            DialogInterface.BUTTON_NEGATIVE -> dialogInterface.dismiss()

            DialogInterface.BUTTON_POSITIVE -> {
                mainActivity.showFragment(
                    ExerciseFragment3(), createExerciseBundle(), false
                )
            }
        }
    }

    /**
     * Audio is stopped and navigation unlocked before leaving, because a stopped clip never fires
     * its completion callback.
     */
    private fun openSlideShow() {
        stopSound()
        enableNavigation()
        mainActivity.startActivity(Intent(mainActivity, SlideShowCounting::class.java).apply {
            this.putExtras(createSlideShowBundle())
        })
    }

    /**
     * The stop call is guarded by isPlaying, so an idle player is left untouched.
     */
    private fun stopSound() {
        if (MainActivity.mediaPlayer.isPlaying) {
            MainActivity.mediaPlayer.stop()
        }
    }

    /**
     * Saves position for a later onResume, scrolls both lists to it and marks the thumbnail
     * through the static selectedPosition before redrawing the strip.
     */
    private fun refreshPosition() {
        arguments?.let { bundle ->
            bundle.putInt("NextPosition", position)
        }
        requireView().findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView).scrollToPosition(position)
        requireView().findViewById<RecyclerView>(ViewIds.bottomMenuRecyclerView).scrollToPosition(position)
        BottomMenuAdapter.selectedPosition = position
        requireView().findViewById<RecyclerView>(ViewIds.bottomMenuRecyclerView).adapter!!.notifyDataSetChanged()
    }

    /**
     * Uses view? so it does nothing once the view is gone; prev/next stop responding and swipes
     * are no longer received.
     */
    private fun disableNavigation() {
        view?.findViewById<LinearLayout>(ViewIds.next)?.apply { isClickable = false }
        view?.findViewById<LinearLayout>(ViewIds.prev)?.apply { isClickable = false }
        view?.findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView)?.apply {
            setOnTouchListener(null)
        }
    }

    /**
     * The completion listener is cleared first, so a clip that is stopped early cannot later call
     * offerPractice or re-enable navigation a second time.
     */
    private fun enableNavigation() {
        MainActivity.mediaPlayer.setOnCompletionListener(null)
        view?.findViewById<LinearLayout>(ViewIds.next)?.apply { isClickable = true }
        view?.findViewById<LinearLayout>(ViewIds.prev)?.apply { isClickable = true }
        view?.findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView)?.apply {
            setOnTouchListener(this@NumberFragment)
        }
    }

    private fun showPracticeDialog() {
        with(mainActivity.alertDialog) {
            setTitle("अभ्यास करना चाहते हैं?")
            setMessage("अभ्यास शुरू करें")
            setButton(DialogInterface.BUTTON_POSITIVE, "हाँ", dialogListener)
            setButton(DialogInterface.BUTTON_NEGATIVE, "नहीं", dialogListener)
            show()
        }
    }

    /**
     * The dialog belongs to the activity and outlives this fragment, so it is closed here rather
     * than left on screen.
     */
    override fun onDestroy() {
        mainActivity.alertDialog.cancel()
        mainActivity.alertDialog.dismiss()
        super.onDestroy()
    }

    override fun onResume() {
        // Reapplies the saved position to both lists each time the screen returns.
        refreshPosition()
        super.onResume()
    }

    /**
     * Audio stops when the screen pauses, navigation unlocks since a stopped clip never completes,
     * and the position is saved for onResume.
     */
    override fun onPause() {
        stopSound()
        enableNavigation()
        arguments?.let { bundle ->
            bundle.putInt("NextPosition", position)
        }
        super.onPause()
    }

    /**
     * Moves are bounded: next does nothing on the last slide and prev does nothing on the first.
     */
    override fun onClick(view: View) {
        when (view) {
            requireView().findViewById<LinearLayout>(ViewIds.next) -> {
                if (position < (slideList.lastIndex)) {
                    position += 1
                    refreshPosition()
                }
            }

            requireView().findViewById<LinearLayout>(ViewIds.prev) -> {
                if (position > 0) {
                    position -= 1
                    refreshPosition()
                }
            }
        }
    }

    /**
     * Returns true for every event, so the list never handles the gesture itself. For example, a
     * press at x=500 released at x=350 gives deltaX -150, which moves to the next slide, while a
     * 60 px drag does nothing.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.performClick()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
            }

            MotionEvent.ACTION_UP -> {
                endX = event.x
                // a horizontal swipe of more than 100px moves to the next or previous slide
                val deltaX = endX - startX
                if (deltaX < -100 && position < (slideList.lastIndex)) {
                    position += 1
                    refreshPosition()
                } else if (deltaX > 100 && position > 0) {
                    position -= 1
                    refreshPosition()
                }
            }
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The fragment_vowels layout supplies every view id this fragment looks up.
        return inflater.inflate(R.layout.fragment_vowels, container, false)
    }

    /**
     * setupRecyclerViews must run before loadSlides, whose notify call dereferences the slide
     * adapter with !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.findViewById<Toolbar>(ViewIds.toolbar)
            .setNavigationIcon(R.drawable.ic_back_btn)
        mainActivity.findViewById<Toolbar>(ViewIds.toolbar)
            .title = "नंबर"
        // Index 1 of both color arrays gives this lesson's toolbar and status bar colors.
        mainActivity.setThemeColors(
            resources.getStringArray(R.array.toolBarColor)[1],
            resources.getStringArray(R.array.statusBarColor)[1]
        )
        if (!prefs.isAdFree()) {
            showAdBanner()
        }
        setupRecyclerViews()
        setupClickListeners()
        loadSlides()
    }

    /**
     * The player is reset even when muted or when the view is gone. Otherwise the old player is
     * released and replaced with one for the given clip, and navigation stays locked until its
     * completion listener runs.
     */
    private fun playSlide(audio: Int, delay: Long) {
        MainActivity.mediaPlayer.reset()
        if (view?.findViewById<CheckBox>(ViewIds.sound) == null) return
        if (requireView().findViewById<CheckBox>(ViewIds.sound).isChecked) {
            enableNavigation()
            return
        }
        MainActivity.mediaPlayer.release()
        MainActivity.mediaPlayer = MediaPlayer.create(mainActivity, audio)
        disableNavigation()
        // Only the last slide attaches offerPractice, so the practice dialog appears after the
        // final number's audio ends.
        if (position == (slideList.lastIndex)) {
            MainActivity.mediaPlayer.setOnCompletionListener(object :
                MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer) {
                    offerPractice()
                }
            }
            )
        } else {
            MainActivity.mediaPlayer.setOnCompletionListener(object :
                MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer) {
                    enableNavigation()

                }
            }
            )
        }
        // Playback starts on a timer thread after the given delay (1000 ms when the slide is
        // shaken, 0 otherwise). The isAdded check skips the start if the fragment was detached in
        // the meantime. The timer's thread ends after its one task.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                if (isAdded) MainActivity.mediaPlayer.start()
            }
        }, delay)
    }

    /**
     * Each TypedArray is recycled only after every read from it is finished, because a recycled
     * array must not be read again.
     */
    private fun recycleAll(vararg arrays: TypedArray) {
        for (typedArray in arrays) typedArray.recycle()
    }

}

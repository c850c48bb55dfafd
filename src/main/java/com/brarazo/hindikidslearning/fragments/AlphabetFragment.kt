/*
 * Shows one chapter of Hindi letters, either vowels or consonants, as a horizontal slide list with
 * a bottom menu, per-letter sounds, swipe and button navigation, and a practice offer once the
 * last letter's sound ends. onViewCreated reads the Chapter and NextPosition arguments, wires the
 * lists and listeners, picks the chapter's resource array ids and then builds parallel lists
 * indexed by slide. The field position is the shared state: buttons, swipes, the menu and sounds
 * all read it, and updateSlidePosition writes it back into the arguments and scrolls both lists.
 * Playing a sound replaces the shared MainActivity.mediaPlayer and locks navigation until the
 * sound completes.
 */
package com.brarazo.hindikidslearning.fragments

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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.Utils.NonScrollRecyclerView
import com.brarazo.hindikidslearning.adapter.BottomMenuAdapter
import com.brarazo.hindikidslearning.adapter.SlideAdapter
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.controllers.activities.SlideShowAlphabets
import com.brarazo.hindikidslearning.dto.AlphabetDto
import com.brarazo.hindikidslearning.dto.ExerciseAlphabetDto
import java.util.Random
import java.util.Timer
import java.util.TimerTask

/**
 * Serves as its own touch listener, for swipe detection on the slide list, and as the click
 * listener of the prev and next buttons.
 */
class AlphabetFragment : BaseFragment(), View.OnTouchListener, View.OnClickListener {

    companion object{
        /**
         * Held in the companion, so every instance shares it and getChapter can read it without a
         * fragment reference; each onViewCreated overwrites it.
         */
        private var chapter = ""
        fun getChapter() : String{
            return chapter
        }
    }

    /**
     * Horizontal positions of the last ACTION_DOWN and ACTION_UP on the slide list, compared in
     * onTouch to detect a swipe.
     */
    private var touchDownX = 0.0f
    private var touchUpX = 0.0f


    /**
     * Resource array ids for the current chapter, set by loadChapterResources and read by
     * buildSlides; they stay 0 until loadChapterResources runs.
     */
    private var singleArrayId = 0
    private var textArrayId = 0
    private var imageArrayId = 0
    private var firstImageArrayId = 0
    private var secondImageArrayId = 0
    private var mainMp3ArrayId = 0
    private var firstMp3ArrayId = 0
    private var secondMp3ArrayId = 0
    private var thirdMp3ArrayId = 0

    /**
     * Index of the shown slide; onClick and onTouch keep it within 0..slides.lastIndex.
     */
    private var position: Int = 0
    /**
     * Scratch object refilled for each row in buildExerciseJson, which stores a copy of it per
     * row.
     */
    private val exerciseQuestion = ExerciseAlphabetDto()
    /**
     * slideIds, slides and the four mp3 lists are filled together in buildSlides, so index i in
     * each refers to the same letter; hindiTexts sets how many there are.
     */
    private val slideIds: MutableList<Int> = ArrayList()
    /**
     * Scratch object refilled for each letter in buildSlides, which stores a copy of it per
     * letter.
     */
    private val currentSlide = AlphabetDto()
    private val slides: MutableList<AlphabetDto> = ArrayList()
    private val mainMp3Ids: MutableList<Int> = ArrayList()
    private val firstMp3Ids: MutableList<Int> = ArrayList()
    private val secondMp3Ids: MutableList<Int> = ArrayList()
    private val thirdMp3Ids: MutableList<Int> = ArrayList()
    private val hindiTexts: MutableList<String> = ArrayList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vowels, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.findViewById<Toolbar>(ViewIds.toolbar).setNavigationIcon(R.drawable.ic_back_btn)
        // Both the arguments and the Chapter entry must be present or this throws; any value other
        // than Vowels is treated as consonants from here on.
        chapter = arguments!!.getString("Chapter")!!
        val toolBarColor = resources.getStringArray(R.array.toolBarColor)[0]
        val statusBarColor = resources.getStringArray(R.array.statusBarColor)[0]
        mainActivity.setThemeColors(toolBarColor, statusBarColor)
        if (chapter == "Vowels") mainActivity.findViewById<Toolbar>(ViewIds.toolbar).title = "हिंदी स्वर" else mainActivity.findViewById<Toolbar>(
            ViewIds.toolbar).title = "हिंदी व्यंजन"
        // Bundle.getInt yields 0 when NextPosition is absent, so the chapter then opens on its
        // first slide.
        position = arguments!!.getInt("NextPosition")
        if (!prefs.isAdFree()) showAd()
        // setupRecyclerViews attaches the adapter to the still empty slides list, and
        // loadChapterResources must come before buildSlides because it sets the array ids and
        // hindiTexts that buildSlides reads.
        setupRecyclerViews()
        setClickListeners()
        loadChapterResources()
        buildSlides()
    }




    /**
     * Reverses disableNavigation and also clears the completion listener, so the same player
     * cannot later run offerPractice or this method again.
     */
    private fun enableNavigation() {
        MainActivity.mediaPlayer.setOnCompletionListener(null)
        view?.findViewById<LinearLayout>(ViewIds.next)?.isClickable = true
        view?.findViewById<LinearLayout>(ViewIds.prev)?.isClickable = true
        view?.findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView)
            ?.setOnTouchListener(this)
    }

    private fun showPracticeDialog() {
        // Reuses the activity's single alertDialog; setButton replaces the buttons it held before.
        val dialog = mainActivity.alertDialog
        dialog.setTitle("अभ्यास करना चाहते हैं?")
        dialog.setMessage("अभ्यास शुरू करें")
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "हाँ", dialogListener)
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "नहीं", dialogListener)
        dialog.show()
    }

    private val dialogListener = DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
        when (which) {
            // Each Yes builds a freshly shuffled question list, so the question order differs
            // between attempts.
            DialogInterface.BUTTON_POSITIVE -> mainActivity.showFragment(ExerciseFragment(),
                buildExerciseArgs(), false)
            DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
        }
    }

    /**
     * Serializes the slides and main mp3 ids as JSON strings; ColorInt is added only on API 21 and
     * above, and the cast throws if the toolbar background is not a ColorDrawable.
     */
    private fun buildSlideShowArgs(): Bundle {
        val args = Bundle()
        args.putString("SlideShowList", Gson().toJson(slides))
        args.putString("SlideShowMp3", Gson().toJson(mainMp3Ids))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val toolbar = mainActivity.findViewById<Toolbar>(ViewIds.toolbar)
            val toolbarColor = toolbar.background as ColorDrawable
            args.putInt("ColorInt", toolbarColor.color)
        }
        return args
    }

    private fun buildExerciseArgs(): Bundle {
        val exerciseBundle = Bundle()
        exerciseBundle.putString("Exercise_Question", buildExerciseJson())
        return exerciseBundle
    }

    private fun setClickListeners() {
        view!!.findViewById<ImageView>(ViewIds.homeChapter)
            .setOnClickListener { mainActivity.showFragment(CategoryFragment(), null, false) }
        // Either toggle calls playSound, which resets the player and, when the box is checked,
        // only unlocks navigation; so checking silences the letter and unchecking replays its main
        // sound.
        view!!.findViewById<CheckBox>(ViewIds.sound).setOnCheckedChangeListener { _: CompoundButton?, _: Boolean ->
            playSound(mainMp3Ids[position], 0)
        }
        view!!.findViewById<ImageView>(ViewIds.re_listen).setOnClickListener { playSound(mainMp3Ids[position], 0) }
        // From the vowels chapter the next chapter is another AlphabetFragment, otherwise a
        // NumberFragment; getNextChapterBundle supplies its arguments.
        view!!.findViewById<ImageView>(ViewIds.nextChapter).setOnClickListener { mainActivity.showFragment(createChapterFragment(), mainActivity.getNextChapterBundle(chapter), false) }
        view!!.findViewById<ImageView>(ViewIds.to_vertical).setOnClickListener { mainActivity.showFragment(SlideShowFragment(),
            buildSlideShowArgs(), true) }
        // Both buttons route to onClick, which tells them apart by comparing views.
        view!!.findViewById<LinearLayout>(ViewIds.prev).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(ViewIds.next).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(ViewIds.slide_show).setOnClickListener { openSlideShow() }
    }

    private fun setupRecyclerViews() {
        view!!.findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView).setHasFixedSize(true)
        view!!.findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView).setOnTouchListener(this)
        // A cache size of 0 keeps no detached slide views; swipes are read by onTouch, not
        // scrolled by the list.
        view!!.findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView).setItemViewCacheSize(0)
        view!!.findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView).layoutManager =
            LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView)
            .adapter = SlideAdapter(mainActivity, slides, slideListener, false)
        // The bottom menu shows one item per letter, using the text image ids gathered in
        // slideIds.
        view!!.findViewById<RecyclerView>(ViewIds.bottomMenuRecyclerView)
            .adapter = BottomMenuAdapter(mainActivity, slideIds, menuListener)
    }

    private val slideListener: SlideAdapter.SlideClickListener = object : SlideAdapter.SlideClickListener {
        // Parts 1 to 3 map to the first, second and third mp3 lists at the tapped adapter
        // position; any other part value plays nothing.
        override fun onPartSoundClick(position: Int, part: Int) {
            when (part) {
                1 -> playSound(firstMp3Ids[position], 0)
                2 -> playSound(secondMp3Ids[position], 0)
                3 -> playSound(thirdMp3Ids[position], 0)
            }
        }

        override fun onMainSoundClick(position: Int) {
            // Plays the main sound of the fragment's current slide after a 1000 ms delay, without
            // using the position passed in.
            playSound(mainMp3Ids[this@AlphabetFragment.position], 1000)
        }
    }

    private val menuListener: BottomMenuAdapter.BottomMenuListener = object : BottomMenuAdapter.BottomMenuListener {
        // Tapping the current item replays its sound; any tap scrolls the slide list there and
        // makes it current, but only updateSlidePosition later writes NextPosition and the menu
        // highlight.
        override fun onItemClick(position: Int) {
            if (position == this@AlphabetFragment.position) playSound(mainMp3Ids[position], 0)
            view!!.findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView)
                .scrollToPosition(position)
            this@AlphabetFragment.position = position
        }
    }

    private fun showAd() {
        val adView = view!!.findViewById<AdView>(ViewIds.adBanner)
        adView.visibility = View.VISIBLE
        adView.loadAd(MainActivity.adRequest)
    }

    /**
     * Runs when the last slide's sound completes; the isAdded check keeps the dialog from opening
     * after the fragment has left its activity.
     */
    private fun offerPractice() {
        enableNavigation()
        if (isAdded) {
            showPracticeDialog()
        }

    }

    private fun loadChapterResources() {
        // Cleared first so a second call does not append the chapter's texts twice.
        hindiTexts.clear()
        if (chapter == "Vowels") {

            singleArrayId = R.array.vowelSingle
            textArrayId = R.array.textsVowels
            imageArrayId = R.array.imagesVowels
            firstImageArrayId = R.array.imagesFirstVowels
            secondImageArrayId = R.array.imagesSecondVowels
            mainMp3ArrayId = R.array.vowelsMp3
            firstMp3ArrayId = R.array.hindiVowelFirst
            secondMp3ArrayId = R.array.hindiVowelSecond
            thirdMp3ArrayId = R.array.hindiVowelThird
            hindiTexts.addAll(resources.getStringArray(R.array.hindiVowels))
        } else {
            singleArrayId = R.array.consonantsSingle
            textArrayId = R.array.textsConsonants
            imageArrayId = R.array.imagesConsonants
            firstImageArrayId = R.array.imagesFirstConsonants
            secondImageArrayId = R.array.imagesSecondConsonants
            mainMp3ArrayId = R.array.constantsMp3
            firstMp3ArrayId = R.array.hindiConstantsFirst
            secondMp3ArrayId = R.array.hindiConstantsSecond
            thirdMp3ArrayId = R.array.hindiConstantsThird
            hindiTexts.addAll(resources.getStringArray(R.array.hindiConsonants))
        }
    }

    /**
     * Each hindiTexts entry must split on "-" into at least five parts: "a-b-c-d-e" gives
     * shortAlpha "a b", hindiAlpha "c", romanAlpha "d" and englishAlpha "e", and fewer parts
     * throw. The int array and typed arrays must be at least as long as hindiTexts.
     */
    private fun buildSlides() {
        // Emptied first so each rebuild starts from empty parallel lists.
        clearSlides()
        val singleSlides = resources.getIntArray(singleArrayId)
        val textRes = resources.obtainTypedArray(textArrayId)
        val imageRes = resources.obtainTypedArray(imageArrayId)
        val firstImageRes = resources.obtainTypedArray(firstImageArrayId)
        val secondImageRes = resources.obtainTypedArray(secondImageArrayId)
        val mainSound = resources.obtainTypedArray(mainMp3ArrayId)
        val firstSound = resources.obtainTypedArray(firstMp3ArrayId)
        val secondSound = resources.obtainTypedArray(secondMp3ArrayId)
        val thirdSound = resources.obtainTypedArray(thirdMp3ArrayId)
        val textArrayLength = hindiTexts.size
        for (i in 0 until textArrayLength) {
            val alpha =hindiTexts[i]
            val split = alpha.split("-".toRegex()).toTypedArray()
            currentSlide.shortAlpha = split[0] + " " + split[1]
            currentSlide.hindiAlpha = split[2]
            currentSlide.romanAlpha = split[3]
            currentSlide.englishAlpha = split[4]
            currentSlide.viewType =singleSlides[i]
            currentSlide.alphaPic1 = firstImageRes.getResourceId(i, 0)
            currentSlide.alphaPic2 = secondImageRes.getResourceId(i, 0)
            currentSlide.textPic = textRes.getResourceId(i, 0)
            currentSlide.firstPic = imageRes.getResourceId(i, 0)
            slideIds.add(currentSlide.textPic)
            slides.add(currentSlide.copy())
            mainMp3Ids.add(mainSound.getResourceId(i, 0))
            firstMp3Ids.add(firstSound.getResourceId(i, 0))
            secondMp3Ids.add(secondSound.getResourceId(i, 0))
            thirdMp3Ids.add(thirdSound.getResourceId(i, 0))
        }
        // Recycled only after the loop, since a TypedArray must not be read once recycled.
        recycleArrays(textRes, imageRes, firstImageRes, secondImageRes, mainSound, firstSound,
            secondSound, thirdSound)
        // Tells the adapter, which was attached while slides was empty, to redraw with the new
        // entries.
        view!!.findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView).adapter!!
            .notifyDataSetChanged()
    }

    /**
     * The question count comes from the image array's length; each text row splits on "#" into
     * answer1, answer2, answer3, result and objectName, for example "x#y#z#y#obj", and must have
     * at least five fields.
     */
    private fun buildExerciseJson(): String {
        var drawableResourceArrayId = 0
        var exerciseArrayResourceId = 0
        var exerciseHeading = ""
        lateinit var  questions: ArrayList<ExerciseAlphabetDto>

        val isVowels = chapter == "Vowels"
        if (isVowels) {


                    drawableResourceArrayId = R.array.vowelExerciseDrawable
                    exerciseArrayResourceId = R.array.vowelExercise
                    exerciseHeading = "सही स्वर का चयन करें"
                } else {
                    drawableResourceArrayId = R.array.consonantsExerciseDrawable
                    exerciseArrayResourceId = R.array.consonantsExercise
                    exerciseHeading = "सही व्यंजन का चयन करें"
                }

        questions = ArrayList<ExerciseAlphabetDto>()
        // Exercise images
        val imagesId =
            resources.obtainTypedArray(drawableResourceArrayId)
        val text =resources.getStringArray(exerciseArrayResourceId)

        val length =imagesId.length()
        for (i in 0 until length) {
            val split = text[i].split("#")
            exerciseQuestion.mainImage = imagesId.getResourceId(i, 0)
            exerciseQuestion.answer1 = split[0]
            exerciseQuestion.answer2 = split[1]
            exerciseQuestion.answer3 = split[2]
            exerciseQuestion.result = split[3]
            exerciseQuestion.objectName = split[4]
            exerciseQuestion.heading = exerciseHeading
            questions.add(exerciseQuestion.copy())
        }
        imagesId.recycle()


        // A new Random each call gives a different question order each time.
        questions.shuffle(Random())
        return Gson().toJson(questions)
    }

    /**
     * Stops the sound and unlocks navigation first, because a stopped player never fires its
     * completion listener.
     */
    private fun openSlideShow() {
        stopSound()
        enableNavigation()
        val intent = Intent(mainActivity, SlideShowAlphabets::class.java)
        intent.putExtras(buildSlideShowArgs())
        mainActivity.startActivity(intent)
    }

    private fun stopSound() {
        // Calls stop only while playing, so an idle or prepared player is left untouched.
        if (MainActivity.mediaPlayer.isPlaying) MainActivity.mediaPlayer.stop()
    }

    /**
     * Writes position into the arguments so a recreated view resumes on this slide, then scrolls
     * both lists and moves the menu highlight through the static selectedPosition.
     */
    private fun updateSlidePosition() {
        arguments?.putInt("NextPosition", position)
        view!!.findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView).scrollToPosition(position)
        view!!.findViewById<RecyclerView>(ViewIds.bottomMenuRecyclerView).scrollToPosition(position)
        BottomMenuAdapter.selectedPosition = position
        view!!.findViewById<RecyclerView>(ViewIds.bottomMenuRecyclerView).adapter!!
            .notifyDataSetChanged()
    }

    /**
     * hindiTexts is not cleared here; loadChapterResources owns it.
     */
    private fun clearSlides() {
        slides.clear()
        slideIds.clear()
        mainMp3Ids.clear()
        firstMp3Ids.clear()
        secondMp3Ids.clear()
        thirdMp3Ids.clear()
    }

    /**
     * Removing the touch listener turns off swipe detection until enableNavigation puts it back.
     */
    private fun disableNavigation() {
        view?.findViewById<LinearLayout>(ViewIds.next)?.isClickable = false
        view?.findViewById<LinearLayout>(ViewIds.prev)?.isClickable = false
        view?.findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView)
            ?.setOnTouchListener(null)
    }

    private fun createChapterFragment(): Fragment {
        return if (chapter == "Vowels") AlphabetFragment() else NumberFragment()
    }


    override fun onDestroy() {
        // The dialog belongs to the activity, so it is closed here to keep it from outliving this
        // fragment.
        mainActivity.alertDialog.cancel()
        mainActivity.alertDialog.dismiss()
        super.onDestroy()
    }

    override fun onResume() {
        // Restores both lists to the saved position whenever the fragment comes back.
        updateSlidePosition()
        super.onResume()
    }

    override fun onPause() {
        // A stopped sound never completes, so navigation is unlocked here.
        stopSound()
        enableNavigation()
        // Saved here as well, since menu taps change position without calling updateSlidePosition.
        arguments?.putInt("NextPosition", position)
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** Perform action on next or previous button click */
    override fun onClick(v: View?) {
        // Both buttons are looked up again on each click and compared with the clicked view.
        if (v == view!!.findViewById<LinearLayout>(ViewIds.prev)) {
            if (position > 0) {
                position--
                updateSlidePosition()
            }
        } else if (v == view!!.findViewById<LinearLayout>(ViewIds.next)) {
            // With no slides lastIndex is -1, so next never moves.
            if (position < slides.lastIndex) {
                position++
                updateSlidePosition()
            }
        }
    }

    /** Check swipe direction left or right and update slide positions */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Reported as a click so accessibility services see the touch.
        v.performClick()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                // Returning true for ACTION_DOWN is needed for the view to send the matching
                // ACTION_UP here.
                return true
            }
            MotionEvent.ACTION_UP -> {
                touchUpX = event.x
                val deltaX = touchUpX - touchDownX
                // A 100 pixel threshold: down at 400 and up at 250 gives -150, a left swipe to the
                // next slide, while a move of 80 either way changes nothing.
                if (deltaX < -100) {
                    if (position < slides.size - 1) {
                        position++
                        updateSlidePosition()
                    }
                } else if (deltaX > 100) {
                    if (position > 0) {
                        position--
                        updateSlidePosition()
                    }
                }
                return true
            }
        }
        // Every event is consumed, so the list never scrolls on its own.
        return true
    }


    /** Play sound file after defined delay and enable swipe left or right */
    private fun playSound(mp3Id: Int, timeLapse: Long) {
        // Reset runs even when the sound is off, so any earlier sound always stops.
        MainActivity.mediaPlayer.reset()
        // Returns without playing when the fragment has no view.
        val soundCheckBox = view?.findViewById<CheckBox>(ViewIds.sound) ?: return
        // A checked box means sound is off; navigation is unlocked because no completion will
        // follow.
        if (soundCheckBox.isChecked) {
            enableNavigation()
            return
        }
        // The old player is released before the shared field is pointed at a new one for this
        // sound.
        MainActivity.mediaPlayer.release()
        MainActivity.mediaPlayer = MediaPlayer.create(mainActivity, mp3Id)
        disableNavigation()
        // Only the last slide's completion offers practice; every other slide's completion just
        // unlocks navigation.
        if (position == slides.lastIndex) {
            MainActivity.mediaPlayer.setOnCompletionListener { offerPractice() }
        } else {
            MainActivity.mediaPlayer.setOnCompletionListener { enableNavigation() }
        }
        // The Timer fires on a background thread after timeLapse ms (0 or 1000 here); the isAdded
        // check skips playback if the fragment has gone by then. Its thread ends after the task.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                if (isAdded) MainActivity.mediaPlayer.start()
            }
        }, timeLapse)
    }


    /**
     * Recycles each typed array passed in, in order; none of them may be read afterwards.
     */
    private fun recycleArrays(vararg arrays: TypedArray) {
        for (array in arrays) {
            array.recycle()
        }
    }
}

/*
 * Shows one picture-and-word lesson chapter. The chapter name from the arguments is matched
 * against the activity's chapter list, and its index picks the item, sound and exercise resources
 * that fill three parallel lists. The item list and the thumbnail bottom menu share
 * currentPosition, which next/prev buttons, horizontal swipes and menu taps move. Sounds go
 * through the activity's shared MediaPlayer, and while a clip plays, next, prev and swiping are
 * locked until it completes. Finishing the last item offers a practice dialog that opens the
 * exercise with shuffled questions. Views and adapters must be set up before items load, because
 * loading refreshes the already attached adapter.
 */
package com.brarazo.hindikidslearning.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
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
import com.brarazo.hindikidslearning.adapter.ItemsAdapter
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.controllers.activities.SlideShowItems
import com.brarazo.hindikidslearning.enums.Chapter
import com.brarazo.hindikidslearning.dto.ExerciseItemDto
import com.brarazo.hindikidslearning.dto.ItemsDto

import java.util.ArrayList
import java.util.Collections
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class LessonFragment : BaseFragment(), View.OnTouchListener, View.OnClickListener {
    /**
     * X coordinates of the last ACTION_DOWN and ACTION_UP, compared in onTouch to detect a swipe.
     */
    private var touchDownX: Float = 0f
    private var touchUpX: Float = 0f
    /**
     * Index of the shown item, shared by itemList, mp3 and thumbnails; a new instance starts at 0.
     */
    private var currentPosition: Int = 0
    /**
     * Set by selectExercise and read later by createQuestion, so a question set exists only after
     * a chapter has matched.
     */
    private var exerciseId = 0
    private val itemList: MutableList<ItemsDto> = ArrayList()
    /**
     * Single reusable templates: each loop pass overwrites their fields and stores copy() of them,
     * not the template itself.
     */
    private val question = ExerciseItemDto()
    private val itemModel = ItemsDto()
    private var chapter: String = ""
    private val mp3: MutableList<Int> = ArrayList()
    private val thumbnails: MutableList<Int> = ArrayList()
    private var itemName: String = ""
    /**
     * Tapping the thumbnail that is already current replays its sound. Tapping another thumbnail
     * only scrolls the item list and moves currentPosition, without playing anything.
     */
    private val bottomMenuListener = object : BottomMenuAdapter.BottomMenuListener {
        override fun onItemClick(position: Int) {
            if (position == currentPosition)
                playSound(mp3[position], 0)
            requireView().findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView).scrollToPosition(position)
            currentPosition = position
        }
    }
    /**
     * The tapped position is ignored: the sound of currentPosition plays after a 1000 ms delay.
     */
    private val itemsListener = object : ItemsAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            playSound(mp3[currentPosition], 1000)
        }
    }
    /**
     * Backs the practice dialog: "yes" replaces this fragment with the exercise screen, and "no"
     * only closes the dialog.
     */
    private val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                mainActivity.showFragment(ExerciseFragment2(), createBundle(), false)
            }

            DialogInterface.BUTTON_NEGATIVE -> {
                dialog.dismiss()
            }
        }
    }

    /**
     * Carries the shuffled questions as JSON plus the chapter's item name. createQuestion reads
     * exerciseId, so this only works after selectExercise has set it.
     */
    private fun createBundle(): Bundle {
        val args = Bundle()
        args.putString("Exercise_Question", createQuestion())
        args.putString("ITEM_NAME", itemName)
        return args
    }


    private fun setFragmentDetails() {
        // Position in mainActivity.chapterNames is also the index into the title, toolbar colour and
        // status bar colour arrays, so all of them must keep the same order.
        for (i in mainActivity.chapterNames.indices) {
            // If no chapter name matches, nothing is loaded and the lists stay empty. A match
            // loads that chapter's items and applies its colours.
            if (chapter == mainActivity.chapterNames[i]) {
                val toolbar = mainActivity.findViewById<Toolbar>(ViewIds.toolbar)
                val fragmentTitle = resources.getStringArray(R.array.fragmentsTitle)[i]
                // Only the text before the first line break is used, e.g. "Fruits\nsubtitle" gives
                // the title "Fruits".
                toolbar.title = fragmentTitle.split("\n")[0]
                loadItems(selectExercise(i))
                val toolBarColors = resources.getStringArray(R.array.toolBarColor)
                val statusBarColors = resources.getStringArray(R.array.statusBarColor)
                mainActivity.setThemeColors(toolBarColors[i], statusBarColors[i])
            }
        }
    }

    private fun nextFragment(): Fragment {
        // The MUSIC chapter moves on to AlphabetFragment; every other chapter opens a fresh
        // LessonFragment with the next chapter's bundle.
        return if (chapter == Chapter.MUSIC.name) AlphabetFragment() else LessonFragment()
    }

    private fun setOnClickListeners() {
        requireView().findViewById<ImageView>(ViewIds.homeChapter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mainActivity.showFragment(CategoryFragment(), null, false)
            }
        })
        // Any toggle of the sound box goes through playSound. When the box becomes checked,
        // playSound resets the player and returns without playing, so a checked box means silence.
        requireView().findViewById<CheckBox>(ViewIds.sound).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                playSound(mp3[currentPosition], 0)
            }
        })
        requireView().findViewById<ImageView>(ViewIds.re_listen).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                playSound(mp3[currentPosition], 0)
            }
        })
        requireView().findViewById<ImageView>(ViewIds.nextChapter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mainActivity.showFragment(nextFragment(), mainActivity.getNextChapterBundle(chapter), false)
            }
        })
        requireView().findViewById<ImageView>(ViewIds.to_vertical).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mainActivity.showFragment(ItemsSlideShowFragment(), createSlideShowBundle(), true)
            }
        })
        // Prev and next share this fragment's onClick, which tells them apart by identity.
        requireView().findViewById<LinearLayout>(ViewIds.prev).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.next).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.slide_show).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showSlideShow()
            }
        })

    }

    /**
     * Feeds both the slide-show fragment and the SlideShowItems activity. The items and their
     * sound ids are passed as Gson JSON, in the same order, so an index still pairs an item with
     * its sound.
     */
    private fun createSlideShowBundle(): Bundle {
        val args = Bundle()
        args.putString("SlideShowList", Gson().toJson(itemList))
        args.putString("SlideShowMp3", Gson().toJson(mp3))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val toolbar = mainActivity.findViewById<Toolbar>(ViewIds.toolbar)
            // The toolbar colour is read from its background, so the slide show can match the
            // chapter's colour.
            val toolbarColor = (toolbar.background as ColorDrawable).color
            args.putInt("ColorInt", toolbarColor)
        }
        return args
    }

    /**
     * Both adapters are given the fragment's own lists while those are still empty. loadItems
     * fills the lists later and notifies the items adapter, so this must run before
     * setFragmentDetails.
     */
    private fun setupRecyclerViews() {
        requireView().findViewById<RecyclerView>(ViewIds.itemsRecyclerView).layoutManager = LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView).setOnTouchListener(this)
        // A cache size of 0 keeps no off-screen item views held back from rebinding.
        requireView().findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView).setItemViewCacheSize(0)
        requireView().findViewById<RecyclerView>(ViewIds.itemsRecyclerView).adapter = ItemsAdapter(mainActivity, itemList, itemsListener, false)
        requireView().findViewById<RecyclerView>(ViewIds.bottomMenuRecyclerView).adapter =
                BottomMenuAdapter(mainActivity, thumbnails, bottomMenuListener)
    }

    @SuppressLint("ResourceType")
    private fun createQuestion(): String {
        val recyclerViewItems: MutableList<ExerciseItemDto> = ArrayList()
        val exercise = resources.obtainTypedArray(exerciseId)
        val questions = resources.getStringArray(exercise.getResourceId(0, 0))
        val questionOption1 = resources.obtainTypedArray(exercise.getResourceId(1, 0))
        val questionOption2 = resources.obtainTypedArray(exercise.getResourceId(2, 0))
        val questionOption3 = resources.obtainTypedArray(exercise.getResourceId(3, 0))
        val questionOption4 = resources.obtainTypedArray(exercise.getResourceId(4, 0))
        val questionResults = resources.obtainTypedArray(exercise.getResourceId(5, 0))
        for (i in questions.indices) {
            question.question = questions[i]
            question.option1 = questionOption1.getResourceId(i, 0)
            question.option2 = questionOption2.getResourceId(i, 0)
            question.option3 = questionOption3.getResourceId(i, 0)
            question.option4 = questionOption4.getResourceId(i, 0)
            question.result = questionResults.getResourceId(i, 0)
            recyclerViewItems.add(question.copy())
        }
        recycle(exercise, questionOption1, questionOption2, questionOption3, questionOption4, questionResults)
        Collections.shuffle(recyclerViewItems, Random())
        return Gson().toJson(recyclerViewItems)
    }

    private fun loadAd() {
        requireView().findViewById<AdView>(ViewIds.adBanner).visibility = View.VISIBLE
        // Shows the banner and loads it with the activity's shared ad request; onViewCreated skips
        // this for ad-free users.
        requireView().findViewById<AdView>(ViewIds.adBanner).loadAd(MainActivity.adRequest)
    }

    /**
     * Stops the current clip and unlocks the controls before opening the slide-show activity, so
     * nothing is left locked behind it.
     */
    private fun showSlideShow() {
        stopSound()
        enableOnClickLogic()
        val intent = Intent(mainActivity, SlideShowItems::class.java)
        intent.putExtras(createSlideShowBundle())
        mainActivity.startActivity(intent)
    }

    private fun stopSound() {
        // stop() is called only while the player is playing; otherwise the player is left as it
        // is.
        if (MainActivity.mediaPlayer.isPlaying) {
            MainActivity.mediaPlayer.stop()
        }
    }

    /**
     * Moves both lists to currentPosition and saves it in the arguments.
     * BottomMenuAdapter.selectedPosition is shared by the whole class, so the whole menu is
     * redrawn to move its highlight.
     */
    private fun setLessonPosition() {
        arguments?.putInt("NextPosition", currentPosition)
        requireView().findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView).scrollToPosition(currentPosition)
        requireView().findViewById<RecyclerView>(ViewIds.bottomMenuRecyclerView).scrollToPosition(currentPosition)
        BottomMenuAdapter.selectedPosition = currentPosition
        requireView().findViewById<RecyclerView>(ViewIds.bottomMenuRecyclerView).adapter!!.notifyDataSetChanged()
    }

    /**
     * Used while a clip plays: next and prev stop taking clicks and swiping is turned off.
     * Thumbnail and item taps still work, since their listeners are not touched.
     */
    private fun disableOnClickLogic() {
        val next = view?.findViewById<LinearLayout>(ViewIds.next)
        if (next != null) {
            next.isClickable = false
        }
        val prev = view?.findViewById<LinearLayout>(ViewIds.prev)
        prev?.isClickable = false
        val items = view?.findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView)
        items?.setOnTouchListener(null)
    }

    private fun enableOnClickLogic() {
        // Clearing the completion listener keeps a later clip end from running a stale unlock or
        // practice-dialog callback.
        MainActivity.mediaPlayer.setOnCompletionListener(null)
        val next = view?.findViewById<LinearLayout>(ViewIds.next)
        next?.isClickable = true
        val prev = view?.findViewById<LinearLayout>(ViewIds.prev)
        prev?.isClickable = true
        val items = view?.findViewById<NonScrollRecyclerView>(ViewIds.itemsRecyclerView)
        items?.setOnTouchListener(this)
    }

    private fun showPracticeDialog() {
        // The activity owns a single dialog. Its title, message and both buttons are overwritten
        // on every call, so both buttons end up routed to dialogClickListener.
        val alertDialog = mainActivity.alertDialog
        alertDialog.setTitle("अभ्यास करना चाहते हैं?")
        alertDialog.setMessage("अभ्यास शुरू करें")
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "हाँ", dialogClickListener)
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "नहीं", dialogClickListener)
        alertDialog.show()
    }

    override fun onDestroy() {
        // Closes the shared dialog, so it does not stay on screen with buttons that would act for
        // a fragment that is gone.
        mainActivity.alertDialog.cancel()
        mainActivity.alertDialog.dismiss()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Resyncs both lists and the menu highlight with currentPosition each time the fragment
        // returns.
        setLessonPosition()
    }

    override fun onPause() {
        // Sound stops on pause, and controls unlock since a stopped clip never completes; the
        // position is saved for the next resume.
        stopSound()
        enableOnClickLogic()
        arguments?.putInt("NextPosition", currentPosition)
        super.onPause()
    }

    override fun onClick(v: View) {
        // Next stops at the last item and prev at the first, so currentPosition always stays
        // within itemList.
        if (v === requireView().findViewById<LinearLayout>(ViewIds.next) && currentPosition < itemList.lastIndex) {
            currentPosition += 1
            setLessonPosition()
        } else if (v === requireView().findViewById<LinearLayout>(ViewIds.prev) && currentPosition > 0) {
            currentPosition -= 1
            setLessonPosition()
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // performClick runs first, so click handling still happens for any touch the listener
        // consumes.
        v.performClick()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> touchDownX = event.x
            MotionEvent.ACTION_UP -> {
                touchUpX = event.x
                // A horizontal swipe of more than 100px moves to the next or previous item
                val deltaX = touchUpX - touchDownX
                // Example: down at x=400 and up at x=250 give deltaX=-150, which moves to the next
                // item. Movements of 100 px or less change nothing. Returning true consumes every
                // event.
                if (deltaX < -100 && currentPosition < itemList.lastIndex) {
                    currentPosition += 1
                    setLessonPosition()
                } else if (deltaX > 100 && currentPosition > 0) {
                    currentPosition -= 1
                    setLessonPosition()
                }
            }
        }
        return true
    }

    /**
     * Maps the matched chapter index to its item array, exercise array and Hindi item name. Only
     * indices 3 to 18 are handled; any other index returns 0 and leaves exerciseId and itemName as
     * they were.
     */
    private fun selectExercise(i: Int): Int {
        var resource = 0
        when (i) {
            3 -> {
                exerciseId = R.array.fruitsExercise
                resource = R.array.fruitArray
                itemName = "फल"
            }

            4 -> {
                exerciseId = R.array.vegetablesExercise
                resource = R.array.vegetablesArray
                itemName = "सब्जी"
            }

            5 -> {
                exerciseId = R.array.flowersExercise
                resource = R.array.flowersArray
                itemName = "फूल"
            }

            6 -> {
                exerciseId = R.array.birdsExercise
                resource = R.array.birdsArray
                itemName = "पक्षी"
            }

            7 -> {
                exerciseId = R.array.wildAnimalsExercise
                resource = R.array.wildAnimalsArray
                itemName = "जंगली जानवर"
            }

            8 -> {
                exerciseId = R.array.domesticAnimalsExercise
                resource = R.array.domesticAnimalsArray
                itemName = "पालतू जानवर"
            }

            9 -> {
                exerciseId = R.array.seasonsExercise
                resource = R.array.seasonsArray
                itemName = "मौसम"
            }

            10 -> {
                exerciseId = R.array.furnitureExercise
                resource = R.array.furnitureArray
                itemName = "फर्नीचर"
            }

            11 -> {
                exerciseId = R.array.transportsExercise
                resource = R.array.transportsArray
                itemName = "सवारी"
            }

            12 -> {
                exerciseId = R.array.bodyPartsExercise
                resource = R.array.bodyPartsArray
                itemName = "शरीर का अंग"
            }

            13 -> {
                exerciseId = R.array.colorExercise
                resource = R.array.colorArray
                itemName = "रंग"
            }

            14 -> {
                exerciseId = R.array.spicesExercise
                resource = R.array.spicesArray
                itemName = "मसाला"
            }

            15 -> {
                exerciseId = R.array.daysExercise
                resource = R.array.daysArray
                itemName = "दिन"
            }

            16 -> {
                exerciseId = R.array.monthsExercise
                resource = R.array.monthsArray
                itemName = "महीना"
            }

            17 -> {
                exerciseId = R.array.insectsExercise
                resource = R.array.insectsArray
                itemName = "कीट"
            }

            18 -> {
                exerciseId = R.array.musicExercise
                resource = R.array.musicArray
                itemName = "साज़"
            }
        }
        return resource
    }

    @SuppressLint("ResourceType")
    private fun loadItems(array: Int) {

        itemList.clear()
        mp3.clear()
        thumbnails.clear()
        // The chapter typed array is laid out by index. 0 is a string array of item texts, 1 is a
        // per-item array of bottom backgrounds, and 6 is a per-item array of sounds. Entries 2 to
        // 5 are single resources shared by every item: upper background, image, text1 background
        // and text2 background.
        val ids = resources.obtainTypedArray(array)
        val textId = ids.getResourceId(0, 0)
        val text = resources.getStringArray(textId)
        val bottomBgId = ids.getResourceId(1, 0)
        val bottomBgRes = resources.obtainTypedArray(bottomBgId)
        val mp3Id = ids.getResourceId(6, 0)
        val mp3Res = resources.obtainTypedArray(mp3Id)
        for (i in text.indices) {
            // Each entry holds two texts separated by '#'
            val split = text[i].split("#")
            // For "abc#xyz", text1 becomes "abc" and text2 "xyz"; text after a second '#' is
            // dropped.
            itemModel.text1 = split[0]
            itemModel.text2 = split[1]
            itemModel.bottomBg = bottomBgRes.getResourceId(i, 0)
            itemModel.upperBg = ids.getResourceId(2, 0)
            itemModel.image = ids.getResourceId(3, 0)
            itemModel.text1Bg = ids.getResourceId(4, 0)
            itemModel.text2Bg = ids.getResourceId(5, 0)
            itemList.add(itemModel.copy())
            // itemList, thumbnails and mp3 grow in step, so one index addresses the item, its
            // menu icon and its sound.
            thumbnails.add(itemModel.bottomBg)
            mp3.add(mp3Res.getResourceId(i, 0))
        }
        bottomBgRes.recycle()
        mp3Res.recycle()
        ids.recycle()
        // The adapter set up in setupRecyclerViews holds itemList itself, so refreshing it after
        // filling the list is enough.
        requireView().findViewById<RecyclerView>(ViewIds.itemsRecyclerView).adapter!!.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the fragment_vowels layout, which must contain every view id this fragment looks
        // up.
        return inflater.inflate(R.layout.fragment_vowels, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = mainActivity.findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_btn)
        // The ad-free check comes from prefs; only users who are not ad-free get the banner.
        if (!prefs.isAdFree()) {
            loadAd()
        }
        setupRecyclerViews()
        setOnClickListeners()

        val argument = arguments
        if (argument != null) {
            if (argument.containsKey("Chapter")) {
                // Without a "Chapter" argument, chapter stays empty, no chapter name matches, and
                // the screen shows no items.
                chapter = argument.getString("Chapter")!!
            }
        }
        setFragmentDetails()
    }

    private fun playSound(res: Int, delay: Long) {
        // The reset stops any clip in progress. It runs before the view and mute checks, so even a
        // muted or view-less call silences the player.
        MainActivity.mediaPlayer.reset()
        if (view?.findViewById<CheckBox>(ViewIds.sound) == null) return
        val checkBox = requireView().findViewById<CheckBox>(ViewIds.sound)
        if (checkBox.isChecked) {
            enableOnClickLogic()
            return
        }
        // The old player is released and a new one is created for this resource. The new player is
        // stored in the shared MainActivity.mediaPlayer, so stopSound and enableOnClickLogic act
        // on it.
        MainActivity.mediaPlayer.release()
        MainActivity.mediaPlayer = MediaPlayer.create(mainActivity, res)
        disableOnClickLogic()
        // After the last item has been heard, offer to start the exercise
        if (currentPosition == itemList.lastIndex) {
            MainActivity.mediaPlayer.setOnCompletionListener { mp ->
                enableOnClickLogic()
                if (isAdded) showPracticeDialog()
            }
        } else {
            MainActivity.mediaPlayer.setOnCompletionListener { mp -> enableOnClickLogic() }
        }

        // The timer's thread ends after its one task.
        val timer = Timer()
        // delay is 0 for replays and menu taps, and 1000 ms for item taps. start() runs on the
        // timer's own thread and is skipped if the fragment has been detached by then.
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                if (isAdded) {
                    MainActivity.mediaPlayer.start()
                }
            }
        }, delay)

    }

    /**
     * Frees every TypedArray passed in; createQuestion passes all six of its arrays in one call.
     */
    private fun recycle(vararg arg: TypedArray) {
        for (anArg in arg) {
            anArg.recycle()
        }
    }
}

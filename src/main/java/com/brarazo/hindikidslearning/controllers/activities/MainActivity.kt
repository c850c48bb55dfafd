package com.brarazo.hindikidslearning.controllers.activities

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.billing.IabHelper
import com.brarazo.hindikidslearning.billing.IabResult
import com.brarazo.hindikidslearning.enums.Chapter
import com.brarazo.hindikidslearning.fragments.AboutUsFragment
import com.brarazo.hindikidslearning.fragments.CategoryFragment

/**
 * Listens for audio focus changes; on any loss it pauses the shared companion player, not the
 * splash screen player used for background music.
 */
class MainActivity : BaseActivity(), AudioManager.OnAudioFocusChangeListener {

    lateinit var alertDialog: AlertDialog
    var currentPosition = 0
    private val viewCache = mutableMapOf<Int, View>()



    private var musicPaused = false
    lateinit var billingHelper: IabHelper
        private set
    private lateinit var audioManager: AudioManager
    private var audioFocusGranted = false

    private val billingTag = "InAppBilling"

    /**
     * Records whether the app SKU has been purchased once the inventory query finishes.
     */
    private val purchaseListener = IabHelper.QueryInventoryFinishedListener { result, inv ->

        if (result.isFailure) {
            Log.d(billingTag, "isFailure")
        } else {
            // musicPaused is set here to whether the app SKU is owned; the same value is saved
            // through the purchase preferences.
            musicPaused = inv.hasPurchase(resources.getString(R.string.app_sku))
            getPurchasePreferences().setPurchased(musicPaused)
        }
    }

    /**
     * Names of all chapters, in declaration order.
     */
    val chapterNames: MutableList<String> = mutableListOf()


    /**
     * Network extras sent with every ad request, limiting ad content to the "G" rating.
     */
    private val adExtras = Bundle().apply {
        putString("max_ad_content_rating", "G")
    }
    private fun setupViews() {
        alertDialog = AlertDialog.Builder(this).create()
        val musicCheckState = SplashScreen.musicPaused
        val toolbarInstance = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbarInstance)

        (getCachedView(ViewIds.backgroundMusic) as CheckBox).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                toggleBackgroundMusic(isChecked)
            }
        })


        (getCachedView(ViewIds.backgroundMusic) as CheckBox).isChecked = musicCheckState
    }
    /**
     * Pause the music when off focus
     */
    override fun onAudioFocusChange(focusChange: Int) {

        // Focus loss codes are negative, including transient and duck losses, so all of them
        // pause; a regain never resumes.
        if(focusChange < 0) {
            mediaPlayer.pause()

        }
    }

    /**
     * This sets up the ad
     */
    private fun initAds() {
        val request = AdRequest.Builder()
        request.addTestDevice("1842E46ACD612D8A7C577CA4BAADF24C")
        request.addNetworkExtrasBundle(AdMobAdapter::class.java, adExtras)
        request.tagForChildDirectedTreatment(true)
        // Stored in the companion so other screens can reuse one built request.
        adRequest = request.build()
    }
    companion object {
        /**
         * One player shared by all instances; onDestroy stops and resets it but never releases it.
         */
        var mediaPlayer = MediaPlayer()
        lateinit var adRequest: AdRequest
    }


    /**
     * Request audio focus for this activity.
     *
     * @return Focus held?
     */
    private fun requestAudioFocus(): Boolean {

        // Once focus is granted the system is not asked again, and audioManager is assigned only
        // inside this branch.
        if (!audioFocusGranted) {
            //Get the manager
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

            //Request focus on the music stream
            val audioFocusResult = audioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )

            if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusGranted = true
            }
        }
        return audioFocusGranted
    }

    /**
     * Populates the chapter names list.
     */
    private fun loadChapterNames() {
        chapterNames.clear()
        for (entry in Chapter.values()) {
            // Uses the enum constant names, so the list follows declaration order and matches
            // Chapter.X.name comparisons.
            chapterNames.add(entry.name)
        }
    }

    /**
     * Starts or pauses the splash screen's background music for the checkbox state.
     */
    fun toggleBackgroundMusic(isChecked: Boolean) {

        // An unchecked box starts the music only if it is stopped. Any other call pauses it while
        // it plays, so a checked box with music already playing also pauses it.
        if (!isChecked && !SplashScreen.mediaPlayer.isPlaying) {
            SplashScreen.mediaPlayer.start()
            SplashScreen.musicPaused = false
        } else if (SplashScreen.mediaPlayer.isPlaying) {
            SplashScreen.mediaPlayer.pause()
            SplashScreen.musicPaused = true
        }
    }



    /**
     * Overridden function to move back in history.
     */
    override fun onBackPressed() {
        //Override and handle back on fragment list
        if (supportFragmentManager.findFragmentById(R.id.container) is CategoryFragment) {
            super.onBackPressed()
        } else {
            //Not on the category list, so move back
            navigateBack()
        }
    }
    /**
     * Order matters: setupViews must install the toolbar as the action bar before setThemeColors
     * uses supportActionBar, and initAds must set adRequest before fragments read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        setupViews()
        initAds()
        billingHelper = IabHelper(this@MainActivity, getString(R.string.base64EncodedPublicKey))

        // Start billing setup; the listener is called once setup completes.
        billingHelper.startSetup(object : IabHelper.SetupFinishedListener {
            override fun onSetupFinished(result: IabResult) {
                if (!result.isSuccess) {
                    Log.d(billingTag, "In-app Billing setup failed: $result")
                } else {
                    Log.d(billingTag, "In-app Billing is set up OK")
                    // The inventory is queried only after setup succeeds; on failure the purchase
                    // state is left unchanged.
                    billingHelper.queryInventory(purchaseListener)
                }
            }
        })
        //Load the chapter names
        loadChapterNames()
        //Setup listener for back button
        val toolbarInstance = findViewById<Toolbar>(ViewIds.toolbar)
        toolbarInstance.setNavigationOnClickListener { onBackPressed() }

        //Show the category list
        showFragment(CategoryFragment(), null, false)

        //Request audio focus
        requestAudioFocus()


    }

    /**
     * Release audio focus when the activity stops
     */
    override fun onStop() {
        // onStop abandons focus, but audioFocusGranted stays true, so a later requestAudioFocus
        // returns true without asking again.
        this.audioManager.abandonAudioFocus(this)
        super.onStop()
    }


    /**
     * Clean up all audio
     */
    override fun onDestroy() {
        mediaPlayer.stop()
        mediaPlayer.reset()
        super.onDestroy()
    }

    /**
     * With an empty back stack this shows the category list again rather than leaving the
     * activity.
     */
    fun navigateBack() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            showFragment(CategoryFragment(), null, false)
        }
    }


    private fun createChapterBundle(chapter: String): Bundle {
        val bundle = Bundle()
        bundle.putString("Chapter", chapter)
        return bundle
    }

    /**
     * Get the bundle containing the details for next chapter
     * contextually based on passed chapter
     *
     * @param chapter Current chapter.
     * @return Bundle containing next chapter details, or null after the last one.
     */
    fun getNextChapterBundle(chapter: String): Bundle? {
        // MUSIC leads to Vowels, Vowels to Consonants, and Consonants is the last chapter.
        // HindiCounting jumps to FRUITS_NAME. Any other name moves to the next entry in
        // chapterNames; for the last entry, or a name not in the list (indexOf gives -1, so index
        // 0 is used), the lookup may go past the end and throw.
        return when (chapter) {
            Chapter.MUSIC.name -> {
                createChapterBundle("Vowels")
            }
            "Vowels" -> {
                createChapterBundle("Consonants")
            }
            "Consonants" -> {
                null
            }
            "HindiCounting" -> {
                createChapterBundle(Chapter.FRUITS_NAME.name)

            }
            else -> {
                createChapterBundle(chapterNames.get(chapterNames.indexOf(chapter) + 1))
            }
        }
    }

    /**
     * Set the status bar and toolbar colors.
     *
     * @param toolbarColor Toolbar color.
     * @param statusBarColor  Status bar color.
     */
    fun setThemeColors(toolbarColor: String, statusBarColor: String) {
        // Status bar colour needs API 21. Below that neither bar is coloured, and the toolbar
        // stays as it is too.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // parseColor throws IllegalArgumentException on a string that is not a colour, such as
            // one without a leading '#'.
            window.statusBarColor = Color.parseColor(statusBarColor)
            supportActionBar!!.setBackgroundDrawable(
                ColorDrawable(Color.parseColor(toolbarColor))
            )
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.toString()) {
            "About" -> {
                showFragment(AboutUsFragment(), null, true)

            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }



    fun showFragment(fragment: Fragment, args: Bundle?, addToBackStack: Boolean) {
        if (args != null) {
            fragment.arguments = args
        }
        val ft = supportFragmentManager.beginTransaction()
        // replace drops whatever is in the container; with addToBackStack the back key brings it
        // back.
        ft.replace(R.id.container, fragment)
        if (addToBackStack) {
            ft.addToBackStack(null)
        }
        ft.commit()
    }
    /**
     * Retrieve this view from the cache if present, if not find from the activity and store
     * to the cache
     *
     */
    fun getCachedView(resourceId: Int): View {
        // Views are cached on the first lookup for the life of the activity; the cache is never
        // cleared.
        var view = viewCache.get(resourceId)
        if (view == null) {
            view = findViewById<View>(resourceId)
            viewCache.put(resourceId, view)
        }
        return view!!
    }

}

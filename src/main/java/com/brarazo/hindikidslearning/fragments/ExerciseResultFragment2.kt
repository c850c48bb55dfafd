/*
 * Shows quiz results parsed from a JSON array in the arguments, sums each entry's correct value
 * into a score, and lists the entries in a three-column grid. For users with ads, an interstitial
 * is loaded and shown as soon as it is ready. After it closes or fails to load, confetti is shown
 * if the score is more than half the number of results. Ad-free users get the same check at the
 * end of onViewCreated, which calls the listener's onAdClosed directly.
 */
package com.brarazo.hindikidslearning.fragments

import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.gson.Gson
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.Utils.GridSpacingItemDecoration
import com.brarazo.hindikidslearning.adapter.FeedbackAdapter
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.dto.ExerciseResultDto
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.exercise_result.*
import org.json.JSONArray

class ExerciseResultFragment2 : BaseFragment() {
    /**
     * Created only in loadInterstitialAd, which runs only for users with ads, so onAdLoaded is the
     * only listener method that reads it.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * Sum of isCorrect over all results, rebuilt in onViewCreated.
     */
    private var score: Int = 0
    private val results: MutableList<ExerciseResultDto> = ArrayList()

    private fun setupResultGrid() {
        resultRecyclerView.layoutManager = GridLayoutManager(mainActivity, 3)
        resultRecyclerView.addItemDecoration(GridSpacingItemDecoration(5))
        resultRecyclerView.adapter = FeedbackAdapter(mainActivity, results)
    }

    private val adListener = object : AdListener() {
        override fun onAdFailedToLoad(errorCode: Int) {
            // Ad callbacks can arrive after the view is gone; the null check skips the celebration
            // then.
            if (scoreText != null)
                // Integer division sets the bar: with 10 results 6 correct is needed, and with 7
                // results (7/2 = 3) 4 correct is enough.
                if (scoreText.text.toString().toInt() > results.size / 2)
                    showCelebration()
        }

        override fun onAdLoaded() {
            // The ad is shown only if it is loaded and the fragment is still added.
            if (mInterstitialAd.isLoaded)
                if (isAdded)
                    mInterstitialAd.show()
        }

        // Same majority check as on a failed load, so the celebration comes after the ad rather
        // than under it.
        override fun onAdClosed() {
            if (scoreText != null)
                if (scoreText.text.toString().toInt() > results.size / 2)
                    showCelebration()
        }
    }

    private fun loadInterstitialAd() {
        mInterstitialAd = InterstitialAd(mainActivity)
        mInterstitialAd.adUnitId = resources.getString(R.string.interstitialId)
        mInterstitialAd.adListener = adListener
        mInterstitialAd.loadAd(MainActivity.adRequest)
    }

    private fun showCelebration() {
        // Screen width is read only to place the emitter at the horizontal centre.
        val displayMetrics = DisplayMetrics()
        mainActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)

        val confettiView = KonfettiView(mainActivity)
        // -1 is MATCH_PARENT, so the confetti layer covers the whole parent of the heading.
        confettiView.layoutParams = RelativeLayout.LayoutParams(-1, -1)
        (heading.parent as RelativeLayout).addView(confettiView)

        val emitter = confettiView.build()
        emitter.addColors(Color.RED, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.BLUE)
        // Directions from 0 to 359 degrees send particles all around the emitter.
        emitter.setDirection(0.0, 359.0)
        emitter.setSpeed(2f, 10f)
        emitter.setFadeOutEnabled(true)
        emitter.setTimeToLive(2500)
        emitter.addShapes(Shape.RECT, Shape.CIRCLE)
        emitter.addSizes(Size(12), Size(16, 6f))
        // Emits from the top centre of the screen.
        emitter.setPosition(displayMetrics.widthPixels / 2f, 0f)
        // Streams 200 particles per second for 3000 ms.
        emitter.streamFor(200, 3000L)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.exercise_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity.toolbar.setNavigationIcon(R.drawable.ic_back_btn)

        // The heading is hidden but still serves as the anchor whose parent receives the confetti
        // view.
        heading.visibility = View.GONE
        // Ad-free users skip the interstitial, so the celebration is started below instead.
        if (!prefs.isAdFree())
            loadInterstitialAd()

        // Results and score start afresh, so recreating the view shows the same answers again.
        results.clear()
        score = 0
        if (arguments?.containsKey("Exercise_Result")!!) {
            // Each array element is turned back into a string and parsed by Gson into a result
            // entry.
            val exerciseResult = JSONArray(arguments?.getString("Exercise_Result"))
            for (i in 0 until exerciseResult.length()) {
                results.add(Gson().fromJson(exerciseResult[i].toString(), ExerciseResultDto::class.java))
                // Because results was cleared above, results[i] is the entry just added, and its
                // isCorrect number adds straight into the score.
                score += results[i].isCorrect
            }
        }
        // With no results, scoreText keeps its layout text, which is still parsed as a number
        // below.
        if (results.isNotEmpty())
            scoreText.text = score.toString()

        if (scoreText.text.toString().toInt() > results.size / 2)
            // Green background marks a majority of correct answers.
            scoreText.setBackgroundColor(Color.parseColor("#00A859"))
        // Without ads no ad callback comes, so a majority gets its celebration here.
        if (prefs.isAdFree()) adListener.onAdClosed()

        // The grid is set up after results is filled, so the adapter starts with the full list.
        setupResultGrid()

        close.setOnClickListener { mainActivity.navigateBack() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

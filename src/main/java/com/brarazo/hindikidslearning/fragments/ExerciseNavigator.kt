/*
 * Shows the result of the numbers exercise: it reads the answers passed as JSON, shows how many
 * are right, lists every answer through CountingResultAdapter and celebrates a majority with
 * confetti. For a user without the purchase it loads an interstitial ad and shows it once loaded.
 * The confetti then comes after the ad closes or fails to load. For a user with the purchase no ad
 * is requested, so onViewCreated calls the listener's onAdClosed itself, and the confetti check
 * always runs through that one listener.
 */
package com.brarazo.hindikidslearning.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.adapter.CountingResultAdapter
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.dto.CountingResultDto
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.exercise_result.*
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

/**
 * The numbers exercise's result screen: the given and the right picture per question, the score,
 * and confetti when more than half of the answers are right.
 */
class ExerciseNavigator : BaseFragment() {
    private lateinit var mInterstitialAd: InterstitialAd
    private val results = ArrayList<CountingResultDto>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.exercise_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.toolbar.setNavigationIcon(R.drawable.ic_back_btn)
        if (!prefs.isAdFree()) loadInterstitialAd()

        // Cleared first because results is a field that outlives the view; without this, a
        // recreated view would append the same answers a second time.
        results.clear()
        if (arguments?.containsKey("Exercise_Result") == true) {
            val type = object : TypeToken<List<CountingResultDto>>() {}.type
            results.addAll(Gson().fromJson<List<CountingResultDto>>(arguments!!.getString("Exercise_Result"), type))
            // The score is the sum of every answer's isCorrect value, kept only as text.
            // hasMajority parses it back from this view, so the view is its only store.
            scoreText.text = results.sumBy { it.isCorrect }.toString()
        }
        if (hasMajority()) scoreText.setBackgroundColor(Color.parseColor("#00A859"))
        // Without ads no ad callback comes, so a majority gets its confetti here.
        if (prefs.isAdFree()) adListener.onAdClosed()

        resultRecyclerView.layoutManager = LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false)
        resultRecyclerView.adapter = CountingResultAdapter(mainActivity, results)
        close.setOnClickListener { mainActivity.navigateBack() }
        heading.setBackgroundColor((mainActivity.toolbar.background as ColorDrawable).color)
    }

    /**
     * Majority means strictly more than half, using integer division. With 3 answers a score of 2
     * beats 1; with 2 answers a score of 1 does not beat 1; with 5 answers a score of 3 beats 2.
     */
    private fun hasMajority() = scoreText.text.toString().toInt() > results.size / 2

    private fun loadInterstitialAd() {
        mInterstitialAd = InterstitialAd(mainActivity)
        mInterstitialAd.adUnitId = resources.getString(R.string.interstitialId)
        mInterstitialAd.adListener = adListener
        mInterstitialAd.loadAd(MainActivity.adRequest)
    }

    private val adListener = object : AdListener() {
        override fun onAdFailedToLoad(errorCode: Int) {
            // scoreText reads as null once the view is gone, so a callback that arrives after the
            // screen has closed shows nothing.
            if (scoreText != null && hasMajority()) showConfetti()
        }

        override fun onAdLoaded() {
            // isAdded keeps an ad that loads late from showing over a screen the user has already
            // left.
            if (mInterstitialAd.isLoaded && isAdded) mInterstitialAd.show()
        }

        override fun onAdClosed() {
            if (scoreText != null && hasMajority()) showConfetti()
        }
    }

    private fun showConfetti() {
        val outMetrics = DisplayMetrics()
        mainActivity.windowManager.defaultDisplay.getMetrics(outMetrics)
        val confettiView = KonfettiView(mainActivity)
        // -1 is MATCH_PARENT in both directions, so the confetti covers the whole parent of the
        // heading.
        confettiView.layoutParams = RelativeLayout.LayoutParams(-1, -1)
        (heading.parent as RelativeLayout).addView(confettiView)
        confettiView.build()
            .addColors(Color.RED, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.BLUE)
            .setDirection(0.0, 359.0)
            .setSpeed(2f, 10f)
            .setFadeOutEnabled(true)
            .setTimeToLive(2500L)
            .addShapes(Shape.RECT, Shape.CIRCLE)
            .addSizes(Size(12), Size(16, 6f))
            .setPosition(outMetrics.widthPixels / 2f, 0f)
            .streamFor(200, 3000L)
    }
}

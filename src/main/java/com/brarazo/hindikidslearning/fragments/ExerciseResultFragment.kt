/*
 * Shows a finished quiz. The Exercise_Result JSON from the arguments becomes a list of
 * ItemsResultDto, and the isCorrect values add up to the score shown above a ResultAdapter list. A
 * score above half the number of results turns the score green and earns confetti. Unless the user
 * is ad-free, an interstitial ad is loaded and shown as soon as it arrives, and the confetti waits
 * until that ad closes or fails to load. The Close button navigates back, and the heading copies
 * the toolbar's colour.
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
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.gson.Gson
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.adapter.ResultAdapter
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.dto.ItemsResultDto
import org.json.JSONArray

class ExerciseResultFragment : BaseFragment() {

    /**
     * Assigned only in loadInterstitialAd, so it stays uninitialised for ad-free users. onAdLoaded
     * reads it only after that load has started.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    private val results = ArrayList<ItemsResultDto>()
    /**
     * Sum of isCorrect over all results, rebuilt on each onViewCreated.
     */
    private var score = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.exercise_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.findViewById<Toolbar>(ViewIds.toolbar).setNavigationIcon(R.drawable.ic_back_btn)
        if (!prefs.isAdFree())
            loadInterstitialAd()
        // Results and score start afresh, so recreating the view shows the same answers again.
        results.clear()
        score = 0

        // Needs arguments to be set, because with none the !! throws.
        if (arguments?.containsKey("Exercise_Result")!!) {
            val resultJson = arguments?.getString("Exercise_Result")
            val array = JSONArray(resultJson)

            val size = array.length()
            // Each JSON array element is turned back into a string and parsed by Gson on its own.
            // Its isCorrect value is added to the score as the loop goes.
            for (i in 0..size - 1) {
                results.add(
                    Gson().fromJson(array.get(i).toString(), ItemsResultDto::class.java)
                )
                score += results[i].isCorrect
            }
        }

        if (results.isNotEmpty())
            requireView().findViewById<TextView>(ViewIds.scoreText).text = score.toString()

        // The majority test uses the displayed score and integer division. For example, 3 of 5
        // passes because 3 > 5/2 = 2, while 2 of 4 fails because 2 > 2 is false.
        if (requireView().findViewById<TextView>(ViewIds.scoreText).text.toString().toInt() > results.size/2)
            requireView().findViewById<TextView>(ViewIds.scoreText).setBackgroundColor(Color.parseColor("#00A859"))
        // Without ads no ad callback comes, so a majority gets its confetti here.
        if (prefs.isAdFree()) adListener.onAdClosed()

        setupResultList()

        requireView().findViewById<TextView>(ViewIds.close).setOnClickListener {
            mainActivity.navigateBack()
        }

        // The toolbar background must be a ColorDrawable, or this cast throws.
        val drawable = mainActivity.findViewById<Toolbar>(ViewIds.toolbar).background as ColorDrawable
        val color = drawable.color
        requireView().findViewById<View>(ViewIds.heading).setBackgroundColor(color)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupResultList() {
        requireView().findViewById<RecyclerView>(ViewIds.resultRecyclerView).layoutManager =
            LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.resultRecyclerView).adapter =
            ResultAdapter(mainActivity, results)
    }


    private fun loadInterstitialAd() {
        // Uses the ad unit id from resources and the shared MainActivity.adRequest for the load.
        mInterstitialAd = InterstitialAd(mainActivity)
        mInterstitialAd.adUnitId = resources.getString(R.string.interstitialId)
        mInterstitialAd.adListener = adListener
        mInterstitialAd.loadAd(MainActivity.adRequest)
    }

    private val adListener = object : AdListener() {

        override fun onAdClosed() {
            // Ad callbacks can arrive after the view is gone. This null check skips the confetti
            // in that case, so requireView below cannot throw.
            if (view?.findViewById<TextView>(ViewIds.scoreText) != null) {
                if (requireView().findViewById<TextView>(ViewIds.scoreText).text.toString()
                        .toInt() > results.size / 2
                )
                    showConfetti()
            }
        }

        // A failed load gets the same majority check, so the user still gets confetti when no ad
        // shows.
        override fun onAdFailedToLoad(errorcode: Int) {
            if (view?.findViewById<TextView>(ViewIds.scoreText) != null) {
                if (requireView().findViewById<TextView>(ViewIds.scoreText).text.toString()
                        .toInt() > results.size / 2
                )
                    showConfetti()
            }
        }

        override fun onAdLoaded() {
            // Shows the ad only while the fragment is still attached.
            if (mInterstitialAd.isLoaded && isAdded) {
                mInterstitialAd.show()
            }
        }
    }

    private fun showConfetti() {
        val outMetrics = DisplayMetrics()
        mainActivity.windowManager.defaultDisplay.getMetrics(outMetrics)
        // The confetti view fills the heading's parent, which must be a RelativeLayout for the
        // cast to work. Each call adds one more view.
        val confettiView = KonfettiView(mainActivity)
        confettiView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        val parent = requireView().findViewById<View>(ViewIds.heading).parent as RelativeLayout
        parent.addView(confettiView)

        val emitter = confettiView.build()
        emitter.addColors(Color.RED, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.BLUE)
        // Particles fly out in any direction from 0 to 359 degrees and fade out within 2500 ms.
        emitter.setDirection(0.0, 359.0)
        emitter.setSpeed(2f, 10f)
        emitter.setFadeOutEnabled(true)
        emitter.setTimeToLive(2500L)
        emitter.addShapes(Shape.RECT, Shape.CIRCLE)
        emitter.addSizes(
            Size(12),
            Size(16, 6f)
        )
        // Emits from the top centre of the screen, 200 particles per second for 3000 ms.
        emitter.setPosition(outMetrics.widthPixels / 2f, 0f)
        emitter.streamFor(200, 3000L)
    }
}
